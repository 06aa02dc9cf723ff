/*
 * Launcher trampoline: on a background dispatcher it reads the key_hide_task preference, opens
 * SettingsActivity with or without separate-task flags, then waits briefly, runs the icon pack and
 * app database setup, and finishes.
 */
package com.evrorio.gesture_evo

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.settings.SettingsActivity
import com.evrorio.gesture_evo.utils.icon.IconHelper
import com.evrorio.gesture_evo.utils.app.saveAPPtoDB
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch(Dispatchers.Default) {
            val intent = Intent(applicationContext, SettingsActivity::class.java)
            // 未设置时默认为 true
            val boolean = settingsStore.data.first()[booleanPreferencesKey("key_hide_task")] != false

            if (!boolean) {
                // When the stored value is false, settings open in a new document task of their
                // own.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            }

            startActivity(intent)
            delay(300)

            IconHelper.initIconPackPkg(applicationContext)
            saveAPPtoDB(applicationContext)
            finish()
        }
    }

}
