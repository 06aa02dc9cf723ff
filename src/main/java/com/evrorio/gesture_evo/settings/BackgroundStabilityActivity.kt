/*
 * Screen with the steps that keep the gesture service alive in the background: the adb command
 * that grants WRITE_SECURE_SETTINGS (so autoOpenAccessibilityService can turn the service back on),
 * with a copy button; the system's auto-start settings; hiding the app from recents
 * (key_hide_task in the settings store, which MainActivity reads at launch); and the battery
 * settings.
 */
package com.evrorio.gesture_evo.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.databinding.ActivityBackgroundStabilityBinding
import com.evrorio.gesture_evo.utils.ClipboardUtils
import com.evrorio.gesture_evo.utils.readKey
import com.evrorio.gesture_evo.utils.saveKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.launch

class BackgroundStabilityActivity : AppCompatActivity() {

    lateinit var binding: ActivityBackgroundStabilityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBackgroundStabilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.copyAdbButton.setOnClickListener {
            ClipboardUtils.copyText(this, binding.adbCommandText.text.toString())
            Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
        }

        // The auto-start switch of most ROMs sits on the app's details page.
        binding.autoStartButton.setOnClickListener {
            openSettings(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }

        binding.powerSettingsButton.setOnClickListener {
            openSettings(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        }

        lifecycleScope.launch {
            // Unset reads as true, as in MainActivity.
            binding.hideTaskButton.isChecked = settingsStore.readKey("key_hide_task", true)
            binding.hideTaskButton.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { settingsStore.saveKey("key_hide_task", isChecked) }
            }
        }
    }

    private fun openSettings(intent: Intent) {
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(this, "无法打开设置页面", Toast.LENGTH_SHORT).show()
        }
    }
}
