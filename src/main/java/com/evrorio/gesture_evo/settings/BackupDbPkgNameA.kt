/*
 * Maps an app record to its package name as display text.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel

private val BACKUP_DB_PKG_NAME_A: (APPModel) -> CharSequence = { it.pkgName }
