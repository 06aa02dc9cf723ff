/*
 * Extracts the package name of an app record as display text.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel

private val BACKUP_DB_PKG_NAME_C: (APPModel) -> CharSequence = { it.pkgName }
