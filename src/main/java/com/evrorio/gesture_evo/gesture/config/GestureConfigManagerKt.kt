/*
 * Private Uri helper where a query value counts only if it is exactly "true" or "false"; anything
 * else yields defValue.
 */
package com.evrorio.gesture_evo.gesture.config

import android.net.Uri

private fun Uri.getBooleanQueryParameter(key: String, defValue: Boolean): Boolean {
    val param = getQueryParameter(key)
    return param?.toBooleanStrictOrNull() ?: defValue
}
