/*
 * Defines a public top-level TAG string constant in this package.
 */
package com.evrorio.gesture_evo.settings.ui

const val TAG = "LinkOpen"
