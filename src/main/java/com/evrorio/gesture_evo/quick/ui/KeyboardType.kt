package com.evrorio.gesture_evo.quick.ui

/**
 * 键盘类型，按名称保存在 keyboard_type 中
 */
enum class KeyboardType {
    DOUBLE_KEY,
    FULL_KEY,
    T9;

    companion object {
        /**
         * An unknown name gives DOUBLE_KEY, the default type.
         */
        fun valueOfSafe(value: String): KeyboardType {
            return try {
                KeyboardType.valueOf(value)
            } catch (e: IllegalArgumentException) {
                DOUBLE_KEY
            }
        }
    }
}
