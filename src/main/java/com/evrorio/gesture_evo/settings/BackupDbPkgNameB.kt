/*
 * Turns an app record into its package name for text display.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel

private val BACKUP_DB_PKG_NAME_B: (APPModel) -> CharSequence = { it.pkgName }
