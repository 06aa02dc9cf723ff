/*
 * Screen for checking and activating the professional edition of the app. onCreate inflates the
 * view binding and sets up the toolbar. It then starts a service health probe and a status
 * refresh, each as its own coroutine on lifecycleScope, and finally wires the button listeners.
 * Activation runs from a button click through input checks, a confirmation dialog and
 * ActivationManager.activateDevice; on success, updateStatus reads the edition and the stored code
 * again. Every method shares the binding field, and all view updates are wrapped in
 * withContext(Dispatchers.Main).
 */
package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrorio.gesture_evo.databinding.ActivityProManageBinding
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.getBootSettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class ProManageActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any helper runs; every listener and coroutine below reaches the
     * views through it, so it must be set before they are called.
     */
    lateinit var binding: ActivityProManageBinding

    companion object {
        const val TAG = "ProManageActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        initToolbar()
        // The health check and the status refresh each launch their own coroutine, so their
        // results can arrive in either order; they write to separate views and do not depend on
        // each other.
        checkServiceHealth()  // 检查服务健康状态
        updateStatus()
        setupListeners()

    }

    private fun initToolbar(){
        (supportActionBar)?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Also called after a successful activation or deactivation to bring the button, label,
     * promotion card and code field back in line with ActivationManager's answer.
     */
    fun updateStatus() {
        lifecycleScope.launch {
            try {
                val isPro = ActivationManager.isProfessionalEdition()
                withContext(Dispatchers.Main) {
                    // While the edition is active, the activate button stays disabled, so the
                    // listener below cannot fire again until the status reads inactive.
                    binding.activateButton.isEnabled = !isPro
                    binding.statusText.text = if (isPro) {
                        "已激活"
                    } else {
                        "未激活"
                    }
                    // The promotion card is shown only when the edition is not active.
                    binding.promotionCard.visibility = if (isPro) View.GONE else View.VISIBLE
                    // Load saved activation code
                    binding.activationCodeInput.setText(
                        getBootSettingsStore(this@ProManageActivity).data
                            .first()[PreferencesKeys.stringKey("activation_code")] ?: ""
                    )
                }
            } catch (e: Exception) {
                // Failures in either the edition query or the DataStore read land here. The button
                // and card then keep whatever state they had before, and only the label and a
                // toast report the error.
                withContext(Dispatchers.Main) {
                    binding.statusText.text = "状态检查失败"
                    Toast.makeText(this@ProManageActivity, "状态检查失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun checkServiceHealth() {
        // The spinner is shown synchronously before the coroutine starts, so it is visible even if
        // the check returns at once.
        binding.serviceCheckProgress.visibility = View.VISIBLE
        binding.serviceStatusText.text = "正在检查服务可用性..."
        
        lifecycleScope.launch {
            try {
                val healthResponse = ActivationManager.checkServiceHealth()
                
                withContext(Dispatchers.Main) {
                    // isHealth alone picks the label and colour: green when the service is
                    // healthy, red otherwise. A thrown exception is handled separately below and
                    // also shows red.
                    if (healthResponse.isHealth) {
                        binding.serviceStatusText.text = "服务正常"
                        binding.serviceStatusText.setTextColor(
                            ContextCompat.getColor(this@ProManageActivity, android.R.color.holo_green_dark)
                        )
                    } else {
                        binding.serviceStatusText.text = "服务异常"
                        binding.serviceStatusText.setTextColor(
                            ContextCompat.getColor(this@ProManageActivity, android.R.color.holo_red_dark)
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.serviceStatusText.text = "服务检查失败: ${e.message}"
                    binding.serviceStatusText.setTextColor(
                        ContextCompat.getColor(this@ProManageActivity, android.R.color.holo_red_dark)
                    )
                }
            } finally {
                // The finally block runs after success, an unhealthy answer or an exception, so
                // the spinner is always hidden once the check ends.
                withContext(Dispatchers.Main) {
                    binding.serviceCheckProgress.visibility = View.GONE
                }
            }
        }
    }
    
    private fun setupListeners() {
        binding.activateButton.setOnClickListener {
            // The input is trimmed first, so surrounding spaces neither count toward the length
            // nor reach the dialog.
            val code = binding.activationCodeInput.text?.toString()?.trim()
            if (code.isNullOrBlank()) {
                Toast.makeText(this, "请输入激活码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The length is checked after trimming. For example, a 49-character code shows this
            // toast and never opens the confirmation dialog, while a 50-character code goes on to
            // it.
            if (code.length < 50) {
                Toast.makeText(this, "激活码长度不能小于50位", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            showActivationConfirmation(code)
        }

        binding.purchaseButton.setOnClickListener {
            val url = "https://store.example/"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            
            // resolveActivity returns null when no installed app handles ACTION_VIEW for this URI;
            // in that case a toast is shown instead of calling startActivity with no handler.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                lifecycleScope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        applicationContext,
                        "没有找到可以打开此链接的应用",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Nothing is sent until the user presses the positive button; the negative button has a null
     * listener, so it only closes the dialog.
     */
    private fun showActivationConfirmation(activationCode: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle("激活确认")
            .setMessage("确认使用激活码\n $activationCode \n 激活此设备")
            .setPositiveButton("确认") { _, _ ->
                // 用户确认激活，继续执行激活操作
                lifecycleScope.launch {
                    try {
                        // 显示加载状态
                        withContext(Dispatchers.Main) {
                            // Unlike the health spinner, this one is toggled between VISIBLE and
                            // INVISIBLE, so it keeps its layout space while hidden.
                            binding.serviceActivateProgress.visibility = View.VISIBLE
                        }
                        
                        // Passes applicationContext rather than the activity, so the call does not
                        // hold a reference to this screen.
                        val activationResponse = ActivationManager.activateDevice(applicationContext, activationCode)
                        
                        withContext(Dispatchers.Main) {
                            if (activationResponse.success) {
                                Toast.makeText(this@ProManageActivity, "激活成功", Toast.LENGTH_SHORT).show()
                                // The status is refreshed only when the response reports success;
                                // a failure leaves the screen unchanged and shows the server's
                                // message.
                                updateStatus() // 更新界面状态
                            } else {
                                Toast.makeText(this@ProManageActivity, "激活失败: ${activationResponse.message}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(this@ProManageActivity, "激活失败: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                    } finally {
                        // 隐藏加载状态
                        withContext(Dispatchers.Main) {
                            binding.serviceActivateProgress.visibility = View.INVISIBLE
                        }
                    }
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Follows the same flow as the activation dialog but calls deactivateDevice and uses different
     * texts; on success it also calls updateStatus, which enables the activate button again.
     */
    private fun showDeactivationConfirmation(activationCode: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle("取消激活确认")
            .setMessage("确认要取消此设备的激活状态吗？\n取消激活后需要重新激活才能使用专业版功能。\n激活码有冷却期，每次激活都需要24小时后才能重新激活")
            .setPositiveButton("确认") { _, _ ->
                // 用户确认取消激活，继续执行取消激活操作
                lifecycleScope.launch {
                    try {
                        // 显示加载状态
                        withContext(Dispatchers.Main) {
                            binding.serviceActivateProgress.visibility = View.VISIBLE
                        }
                        
                        // The same code that was passed to the dialog is sent to the server
                        // together with applicationContext.
                        val deactivationResponse = ActivationManager.deactivateDevice(applicationContext, activationCode)
                        
                        withContext(Dispatchers.Main) {
                            if (deactivationResponse.success) {
                                Toast.makeText(this@ProManageActivity, "已取消激活", Toast.LENGTH_SHORT).show()
                                updateStatus() // 更新界面状态
                            } else {
                                Toast.makeText(this@ProManageActivity, "取消激活失败: ${deactivationResponse.message}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(this@ProManageActivity, "取消激活失败: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                    } finally {
                        // 隐藏加载状态
                        withContext(Dispatchers.Main) {
                            binding.serviceActivateProgress.visibility = View.INVISIBLE
                        }
                    }
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    override fun onDestroy() {
        // ActivationManager.cleanup runs on the IO dispatcher, and any exception it throws is only
        // printed. lifecycleScope is already cancelled here, so the coroutine gets its own scope.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                ActivationManager.cleanup()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onDestroy()
    }
}
