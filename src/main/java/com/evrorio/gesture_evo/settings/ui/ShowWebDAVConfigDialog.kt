/*
 * Shows the WebDAV settings dialog: server address, username and password, filled from
 * WebDAVSettings. Test logs in with the entered values and lists the server's root folder, showing
 * the result in a toast. Save stores the three values with WebDAVSettings.saveCredentials, closes
 * the dialog and runs onDone.
 */
package com.evrorio.gesture_evo.settings.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evrorio.gesture_evo.databinding.DialogWebdavConfigBinding
import com.evrorio.gesture_evo.settings.WebDAVSettings
import com.evrorio.gesture_evo.utils.WebDAVManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The launched blocks change views, so scope must run its coroutines on the main thread.
 */
fun showWebDAVConfigDialog(activity: AppCompatActivity, scope: CoroutineScope, onDone: () -> Unit) {
    val binding = DialogWebdavConfigBinding.inflate(activity.layoutInflater)
    val dialog = MaterialAlertDialogBuilder(activity)
        .setView(binding.root)
        .show()

    // The fields are filled after the dialog is already showing, so anything typed before the load
    // ends is overwritten.
    scope.launch {
        binding.serverUrlEditText.setText(WebDAVSettings.getServerUrl(activity))
        binding.usernameEditText.setText(WebDAVSettings.getUsername(activity))
        binding.passwordEditText.setText(WebDAVSettings.getPassword(activity))
    }

    binding.testButton.setOnClickListener {
        binding.progressBar.visibility = View.VISIBLE
        // The button stays disabled until listFiles returns, so a second test cannot start while
        // one runs.
        binding.testButton.isEnabled = false
        scope.launch {
            val manager = WebDAVManager(activity)
            // The test uses the values in the fields, not the saved ones. Whether it succeeds
            // rests on listing the root path.
            manager.login(
                binding.serverUrlEditText.text.toString(),
                binding.usernameEditText.text.toString(),
                binding.passwordEditText.text.toString()
            )
            val result = manager.listFiles("")
            binding.progressBar.visibility = View.GONE
            binding.testButton.isEnabled = true
            // When the exception has no message, a fixed fallback text is shown inside the failure
            // message.
            val message = if (result.isSuccess) "连接成功" else
                "连接失败 (${result.exceptionOrNull()?.localizedMessage ?: "未知错误"})"
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    binding.cancelButton.setOnClickListener { dialog.dismiss() }

    // Save does no checks. The dialog closes only after saveCredentials returns, and onDone runs
    // after that.
    binding.saveButton.setOnClickListener {
        scope.launch {
            WebDAVSettings.saveCredentials(
                activity,
                binding.serverUrlEditText.text.toString(),
                binding.usernameEditText.text.toString(),
                binding.passwordEditText.text.toString()
            )
            dialog.dismiss()
            onDone()
        }
    }
}
