/*
 * Holds layout sizes, each computed from a float through dp2px and truncated to Int when an
 * instance is created; only mLineSpace and mItemSpace can change afterwards.
 */
package com.evrorio.gesture_evo.inspire.ui

import com.evrorio.gesture_evo.utils.dp2px

class BigBangConfig {

    val itemPaddingBottom: Int = 0
    val itemPaddingTop: Int = 0

    val actionBarMargin = 5f.dp2px.toInt()
    val itemPaddingH = 10f.dp2px.toInt()
    val mActionBarTopHeight = 22f.dp2px.toInt()
    val mActionBarBottomHeight = 52f.dp2px.toInt()
    val bottomSpaceHeight = 30f.dp2px.toInt()
    val showSection= true

    var mLineSpace = 5f.dp2px.toInt()
    var mItemSpace = 4f.dp2px.toInt()

}
