/*
 * A transparent activity that exists only to read the system's dynamic colours from an activity
 * theme, which DynamicColors applies to activities, into DynamicColorUtils, and then finishes.
 * startActivity opens it when dynamic colour is on, and otherwise applies the custom colours.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DynamicColorCaptureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            DynamicColorUtils.captureSystemColors(this@DynamicColorCaptureActivity)
            finish()
        }
    }

    companion object {
        fun startActivity(context: Context, scope: CoroutineScope) {
            scope.launch {
                if (context.settingsStore.data.first()[booleanPreferencesKey("key_dynamic_color")] == true) {
                    context.startActivity(
                        Intent(context, DynamicColorCaptureActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } else {
                    DynamicColorUtils.useCustomColor(context)
                }
            }
        }
    }
}
