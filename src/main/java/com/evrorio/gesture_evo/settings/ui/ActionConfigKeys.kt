/*
 * Holds string keys for action settings next to their fallback values: each of the six sizing keys
 * pairs with a float default, and the dynamic-color key pairs with a boolean one.
 */
package com.evrorio.gesture_evo.settings.ui

object ActionConfigKeys {
    const val INIT_RADIUS = "ACTION_INIT_RADIUS"
    const val CENTER_OFFSET = "ACTION_CENTER_OFFSET"
    const val CENTER_WARP_OFFSET = "ACTION_CENTER_WARP_OFFSET"
    const val ITEM_WARP_OFFSET = "ACTION_ITEM_WARP_OFFSET"
    const val ITEM_DIAMETER = "ACTION_ITEM_DIAMETER"
    const val ICON_PADDING = "ACTION_ICON_PADDING"
    const val DYNAMIC_COLOR = "ACTION_DYNAMIC_COLOR"
    /**
     * Unlike the keys above, the two background-color keys have no ACTION_ prefix and no default
     * below.
     */
    const val LIGHT_BACKGROUND_COLOR = "LIGHT_BACKGROUND_COLOR"
    const val DARK_BACKGROUND_COLOR = "DARK_BACKGROUND_COLOR"

    // Default values
    const val DEFAULT_INIT_RADIUS = 130f
    const val DEFAULT_CENTER_OFFSET = 30f
    const val DEFAULT_CENTER_WARP_OFFSET = 10f
    const val DEFAULT_ITEM_WARP_OFFSET = 10f
    const val DEFAULT_ITEM_DIAMETER = 55f
    const val DEFAULT_ICON_PADDING = 10f
    const val DEFAULT_DYNAMIC_COLOR = false

}
