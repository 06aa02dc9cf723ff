/*
 * Lists the kinds of action a gesture can trigger, gives each one a display label, and parses
 * stored names with a fallback to NONE.
 */
package com.evrorio.gesture_evo.gesture.config

enum class GestureActionType {
    SHOW_ACTION_VIEW,
    CLICK_THROUGH,
    SCREEN_CONTENT,
    KEYBOARD,
    POINTER,
    OPEN_APP,
    OTHER_SHORTCUT,
    OTHER_LINK,
    CLIPBOARD_ACTION,
    ACC_ACTION,
    RECENT_APP,
    OPEN_ACTIVITY,
    FREEZE_APP,
    FREEFORM_FOREGROUND,
    OPEN_SHELL,
    SEARCH,
    NONE;

    /**
     * The when has no else branch, so adding a constant will not compile until it gets a label
     * here.
     */
    fun showName() = when(this){
        SHOW_ACTION_VIEW -> "显示轮盘"
        CLICK_THROUGH -> "模拟点击当前位置(Pro)"
        SCREEN_CONTENT -> "屏幕内容"
        KEYBOARD -> "键盘"
        POINTER -> "指针"
        OPEN_APP -> "打开应用"
        OTHER_SHORTCUT -> "其他应用的快捷方式"
        OTHER_LINK -> "打开外部链接"
        CLIPBOARD_ACTION -> "剪切板功能（Pin，搜索等）"
        ACC_ACTION -> "无障碍功能（返回，控制中心等）"
        RECENT_APP -> "最近使用（通知）的应用"
        OPEN_ACTIVITY -> "打开活动"
        FREEZE_APP -> "冻结应用"
        OPEN_SHELL -> "打开Shell"
        SEARCH -> "搜索"
        FREEFORM_FOREGROUND -> "小窗前台应用"
        NONE -> "无"
    }

    companion object {
        /**
         * valueOf matches names exactly and is case-sensitive, so inputs such as "open_app" or an
         * unknown name give NONE instead of throwing.
         */
        fun valueOfSafe(value: String): GestureActionType {
            return try {
                GestureActionType.valueOf(value)
            } catch (e: IllegalArgumentException) {
                GestureActionType.NONE
            }
        }
    }
}
