package com.evrorio.gesture_evo.quick.ui

/**
 * 功能键，顺序与属性 func 的枚举值一致
 */
enum class FuncEnum {
    BACKSPACE,
    ENTER,
    SETTINGS
}
