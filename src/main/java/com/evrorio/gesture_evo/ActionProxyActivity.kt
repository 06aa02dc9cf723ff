/*
 * Takes the data URI from the launching intent, runs it through ActionProxy inside the lifecycle
 * coroutine scope, and finishes only after execute returns; without a URI it shows a toast and
 * finishes at once.
 */
package com.evrorio.gesture_evo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.ToastHelper
import kotlinx.coroutines.launch

/**
 * 接收链接并交由 ActionProxy 执行的界面，执行完毕后自动关闭
 */
class ActionProxyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { uri ->
            lifecycleScope.launch {
                ActionProxy(applicationContext,uri.toString()).execute()
                finish()
            }
        }?: run {
            ToastHelper.showInUIThread(applicationContext,"未获取到链接")
            finish()
        }
    }
}
