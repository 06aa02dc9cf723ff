/*
 * An app row whose name drives six derived search-key columns, stored beside flag bits and usage
 * counters. Setting name recomputes every key, so the keys stay in step with the name as long as
 * nothing assigns them directly.
 */
package com.evrorio.gesture_evo.db

import androidx.room.Entity
import androidx.room.TypeConverters
import com.evrorio.gesture_evo.quick.ui.fullKeyToDoubleKey
import com.evrorio.gesture_evo.quick.ui.fullKeyToT9
import com.evrorio.gesture_evo.utils.PinyinUtils
import java.util.Objects

@Entity(tableName = "app")
@TypeConverters(Converters::class)
class APPModel() : BaseModel() {
    companion object {
        /**
         * Each flag is a single bit, so several can be combined with or and tested with and.
         */
        const val FLAG_SYSTEM = 0x1
        const val FLAG_USER = 0x2
        const val FLAG_NO_LAUNCHER = 0x4
        const val FLAG_LAUNCHER = 0x8
        const val FLAG_HOME = 0x10
        const val FLAG_GESTURE_DISABLE = 0x20
        const val FLAG_RECENT_APPS_DISABLE = 0x40
        const val FLAG_NOTIFICATION_APPS_ENABLE = 0x80
        const val FLAG_NOTIFICATION_ICON_DISABLE = 0x100
    }


    var lastUsageTime: Long = 0L
    var openCount: Long = 0L
    var userId: Int = 0
    var name: String = ""
        set(value) {
            // pinyinFK is computed first because the double-key and T9 columns are derived from it
            // or from initialsFK.
            var str = PinyinUtils.getPinyinParse(value)
            pinyinFK = str
            str = PinyinUtils.getPinyinFP(value)
            // An initials string of one character or less is stored as empty.
            initialsFK = if (str.length > 1) str else ""
            pinyinDK = fullKeyToDoubleKey(pinyinFK)
            initialsDK = fullKeyToDoubleKey(initialsFK)
            pinyinT9 = fullKeyToT9(pinyinFK)
            initialsT9 = fullKeyToT9(initialsFK)
            field = value
        }
    var pinyinFK: String = ""
    var initialsFK: String = ""
    var pinyinDK: String = ""
    var initialsDK: String = ""
    var pinyinT9: String = ""
    var initialsT9: String = ""
    var pkgName: String = ""

    constructor(name: String, pkg: String): this() {
        this.name = name
        this.pkgName = pkg
    }


    /**
     * Equality and hashCode use only name, pkgName, userId and state, so two rows with different
     * ids or usage counts compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is APPModel)
            return name == other.name && pkgName == other.pkgName &&
            userId == other.userId && state == other.state
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(name, pkgName, userId, state)
    }
}
