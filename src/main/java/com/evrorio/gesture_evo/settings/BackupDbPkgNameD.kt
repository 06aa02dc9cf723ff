/*
 * Supplies an app record's package name as a character sequence.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel

private val BACKUP_DB_PKG_NAME_D: (APPModel) -> CharSequence = { it.pkgName }
