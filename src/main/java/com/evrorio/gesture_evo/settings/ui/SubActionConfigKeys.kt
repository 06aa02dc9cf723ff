package com.evrorio.gesture_evo.settings.ui

/**
 * Each key has a matching DEFAULT_ constant with the same suffix, for example SUB_ITEM_DIAMETER
 * with DEFAULT_SUB_ITEM_DIAMETER = 40f.
 */
object SubActionConfigKeys {
    const val DEFAULT_SUB_INIT_RADIUS = 50f

    /**
     * Key used to store/read the sub-action icon padding.
     */
    const val SUB_ICON_PADDING = "SUB_ACTION_ICON_PADDING"

    /**
     * Key used to store/read the sub-action initial radius.
     */
    const val SUB_INIT_RADIUS = "SUB_ACTION_INIT_RADIUS"

    /**
     * Key used to store/read the sub-action item warp offset.
     */
    const val SUB_ITEM_WARP_OFFSET = "SUB_ACTION_ITEM_WARP_OFFSET"

    /**
     * Key used to store/read the sub-action item diameter.
     */
    const val SUB_ITEM_DIAMETER = "SUB_ACTION_ITEM_DIAMETER"

    /**
     * This key holds a Boolean whose default is true.
     */
    const val SUB_AUTO_SIZE = "SUB_AUTO_SIZE"

    const val DEFAULT_SUB_ICON_PADDING = 5f

    const val DEFAULT_SUB_AUTO_SIZE = true

    const val DEFAULT_SUB_ITEM_WARP_OFFSET = 10f

    const val DEFAULT_SUB_ITEM_DIAMETER = 40f
}
