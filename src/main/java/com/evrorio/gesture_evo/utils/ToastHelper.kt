/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastHelper {
    fun showInUIThread(context: Context, text: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
