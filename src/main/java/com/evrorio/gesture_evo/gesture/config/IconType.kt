/*
 * Icon kinds, stored in an item's non-null iconType field.
 */
package com.evrorio.gesture_evo.gesture.config

enum class IconType{
    URI,
    TEXT,
    OTHER,
    INVISIBLE;
}
