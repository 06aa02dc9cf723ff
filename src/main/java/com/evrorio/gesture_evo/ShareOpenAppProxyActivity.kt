/*
 * Opens an app named by shared text, or a forwarded EXTRA_INTENT, and reports the outcome through
 * ActionProxy.ShareOpenResultManager keyed by the REQUEST_ID extra. Without a request id, onResume
 * passes the intent to ClipboardToInspireActivityUtils instead and nothing is reported.
 */
package com.evrorio.gesture_evo

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.inspire.ClipboardToInspireActivityUtils
import com.evrorio.gesture_evo.utils.ActionProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 通过分享过来的包名打开应用，并回传打开结果的界面
 */
class ShareOpenAppProxyActivity : AppCompatActivity() {
    private lateinit var requestId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra becomes an empty string, which selects the clipboard path in onResume
        // and skips reporting in onDestroy.
        requestId = intent.getStringExtra("REQUEST_ID") ?: ""
        if(!requestId.isEmpty()){
            openIntent()
        }
    }

    override fun onResume() {
        super.onResume()
        if(requestId.isEmpty()) {
            // Posting defers the clipboard handling until the view's message queue runs it, after
            // the current resume pass.
            window.decorView.post{
                val clipboardUtils = ClipboardToInspireActivityUtils(this)
                clipboardUtils.handleIntent(intent)
            }
        }
    }

    private fun openIntent():Boolean {
        // 处理分享过来的内容
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)

        if (!text.isNullOrEmpty()) {
            val extraIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            if(extraIntent!=null){
                // A forwarded intent starts only if it passes the export check; every path that
                // starts nothing ends in a false report.
                if (isExternallyLaunchable(extraIntent)) {
                    startActivity(extraIntent)
                    finishWithResult(true)
                    return true
                }
            } else {
                // 尝试通过包名打开应用
                packageManager.getLaunchIntentForPackage(text)?.let { launchIntent ->
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(launchIntent)
                    finishWithResult(true) // 成功
                    return true
                }?: run {
                    Toast.makeText(this, "应用启动失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
        finishWithResult(false)
        return false
    }

    private fun isExternallyLaunchable(target: Intent): Boolean {
        // Grant flags are removed so the forwarded intent cannot pass on this app's URI
        // permissions.
        target.removeFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        )
        val info = target.resolveActivityInfo(packageManager, 0) ?: return false
        // For example, a non-exported activity in this package gives false, while an activity of
        // any other package gives true; an intent that resolves to nothing gives false.
        return info.packageName != packageName || info.exported
    }

    private fun finishWithResult(success: Boolean, data: Intent? = null) {
        lifecycleScope.launch {
            ActionProxy.ShareOpenResultManager.sendResult(
                ActionProxy.ShareOpenResult(requestId, success,data)
            )
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing activity has already reported through finishWithResult, so only a destroy
        // without finishing sends false here.
        if (isFinishing) return
        if (requestId.isEmpty()) return

        CoroutineScope(Dispatchers.Main).launch {
            ActionProxy.ShareOpenResultManager.sendResult(
                ActionProxy.ShareOpenResult(requestId, false)
            )
        }
    }
}
