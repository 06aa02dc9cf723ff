/*
 * One domain's chosen app: package, redirect link, display name and optional icon.
 */
package com.evrorio.gesture_evo.settings.ui

import android.graphics.drawable.Drawable

data class DomainAppModel(val domain: String, val packageName: String, val redirectLink: String, val appName: String, val appIcon: Drawable?)
