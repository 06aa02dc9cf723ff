/*
 * Checks whether a file or directory exists at a path.
 */
package com.evrorio.gesture_evo.utils

import java.io.File

object FileUtils {
    fun fileExist(path: String): Boolean = File(path).exists()
}
