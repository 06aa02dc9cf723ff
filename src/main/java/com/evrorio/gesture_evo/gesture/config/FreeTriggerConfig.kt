/*
 * Describes one trigger area that Moshi converts to and from JSON: relative position, size,
 * quadrant bits, state flags, black and white lists, action map and per-gesture angles. Quadrants
 * and state are packed into Ints, which are read and written through bit helpers and flag masks.
 * gestureActionList starts null and is filled by tag through updateGestureActionList; until then
 * getGestureAction returns null.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import com.evrorio.gesture_evo.gesture.ui.GestureType
import com.evrorio.gesture_evo.settings.ui.GestureAngleStorge
import com.evrorio.gesture_evo.utils.MoshiUtils
import com.evrorio.gesture_evo.utils.getBit
import com.evrorio.gesture_evo.utils.setBit
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapter
import java.io.IOException

@JsonClass(generateAdapter = true)
class FreeTriggerConfig {

    var tag = ""
    var name = ""

    // 具体功能见常量
    var state = FLAG_PORTRAIT or
            FLAG_BLACKLIST

    var xRelativeValue = 0F
    var yRelativeValue = 0F
    var width = 25
    var height = 50

    // 触发点绑定的象限
    var quadrantValue = 0

    // 触发点所在的方向
    var gravity = 0

    var enable = true

    // 黑名单
    var blackList: List<String> = mutableListOf()

    // 白名单
    var whiteList: List<String> = mutableListOf()

    // 动作配置
    var actionMap: Map<String, String> = mapOf()

    // 滑动动作表
    var gestureActionList: List<GestureActionItem>? = null

    var gestureAngleMap: Map<GestureType, GestureAngleStorge> = mapOf()

    fun getGestureAction(key: String): GestureActionItem? {
        return gestureActionList?.firstOrNull { it.tag == key }
    }

    suspend fun updateGestureActionList(context: Context) {
        gestureActionList = GestureActionDataManager.readActionItemList(context, tag)
    }

    /**
     * Mirroring swaps neighbours, so [true, false, false, true] becomes [false, true, true,
     * false].
     */
    fun getQuadrant(isMirror: Boolean = false): ArrayList<Boolean> {
        val quadrant = ArrayList<Boolean>()
        for (i in 0 .. 3) {
            quadrant.add(quadrantValue.getBit(i))
        }
        // 镜像时两两交换象限（0 与 1，2 与 3）
        if (isMirror) {
            val temp = quadrant[0]
            quadrant[0] = quadrant[1]
            quadrant[1] = temp
            val temp1 = quadrant[2]
            quadrant[2] = quadrant[3]
            quadrant[3] = temp1
        }
        return quadrant
    }

    /**
     * Resetting first drops any bit not in the list; getQuadrant reads back only indices 0 to 3.
     */
    fun setQuadrant(quadrant: List<Boolean>) {
        quadrantValue = 0 // 清空原来的值
        quadrant.forEachIndexed { index, value ->
            quadrantValue = quadrantValue.setBit(index, value)
        }
    }

    fun setState(flag: Int, isTrue: Boolean) {
        // Clearing ands with the inverted mask, so state 65 with FLAG_BLACKLIST false becomes 1.
        state = if (isTrue) state.or(flag) else state.and(flag.inv())
    }

    fun getState(flag: Int): Boolean {
        // True only when all bits of flag are set, so a combined mask needs every one.
        return state.and(flag) == flag
    }

    fun reverseState(flag: Int) {
        // Toggles the flag's bits; calling it twice restores state.
        state = state.xor(flag)
    }

    fun toJson(format: Boolean = true): String {
        // Indents with one space when format is true.
        return if (format) { MoshiUtils.moshi.adapter<FreeTriggerConfig>().indent(" ").toJson(this) }
        else { MoshiUtils.moshi.adapter<FreeTriggerConfig>().toJson(this) }
    }

    companion object {

        /**
         * Each flag is a separate bit, so several can be held in state at once.
         */
        const val FLAG_PORTRAIT = 1
        const val FLAG_LANDSCAPE = 2

        const val FLAG_WHITELIST = 32
        const val FLAG_BLACKLIST = 64
        const val FLAG_MIRROR = 128
        const val FLAG_FEEDBACK = 256

        fun toJsonList(list: List<FreeTriggerConfig>): String {
            return MoshiUtils.moshi.adapter<List<FreeTriggerConfig>>().toJson(list)
        }

        /**
         * Empty input gives null without parsing.
         */
        fun toModelList(json: String): List<FreeTriggerConfig>? {
            return if (json.isNotEmpty()) {
                MoshiUtils.moshi.adapter<List<FreeTriggerConfig>>().fromJson(json)
            } else {
                null
            }
        }

        @Throws(IOException::class)
        fun toModel(json: String): FreeTriggerConfig? {
            return if (json.isNotEmpty()) {
                MoshiUtils.moshi.adapter<FreeTriggerConfig>().fromJson(json)
            } else {
                null
            }
        }

    }

}
