/*
 * Reacts to an app selection by showing the app's name in the translation app field, then saving
 * its package name.
 */
package com.evrorio.gesture_evo.settings

import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack
import kotlinx.coroutines.launch

/**
 * 翻译应用选择回调实现
 * 当用户选择翻译应用时触发
 */
class TranslationAppCallBack(
    private val activity: InspireSettingsActivity
) : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        activity.binding.selectedTranslationAppText.setText(model.name)
        // 保存选中的翻译应用
        activity.lifecycleScope.launch {
            // Runs in the activity's lifecycle scope, so the save is cancelled if the activity is
            // destroyed first.
            activity.saveSelectedTranslationApp(model)
        }
    }
}
