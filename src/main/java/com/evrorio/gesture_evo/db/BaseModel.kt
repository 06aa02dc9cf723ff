/*
 * Row base for the Room entities: the generated primary key, a word of bit-flag states and the
 * soft-delete mark. States are masked like FreeTriggerConfig's.
 */
package com.evrorio.gesture_evo.db

import androidx.room.PrimaryKey

open class BaseModel {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var state: Int = 0
    var isRemove: Boolean = false

    fun setState(flag: Int, isTrue: Boolean) {
        state = if (isTrue) state.or(flag) else state.and(flag.inv())
    }

    // True only when all bits of flag are set
    fun getState(flag: Int): Boolean = state.and(flag) == flag
}
