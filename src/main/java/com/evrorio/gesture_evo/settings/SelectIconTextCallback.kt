/*
 * Uses typed text as a text icon: the text is trimmed, stored on the search engine, marked as a
 * TEXT icon and shown in the icon view.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.gesture.config.IconType

internal class SelectIconTextCallback(
    private val activity: SearchEngineAddActivity,
) : Function1<String, Unit> {
    override fun invoke(inputText: String) {
        activity.searchEngine.textIcon = inputText.trim()
        activity.searchEngine.iconType = IconType.TEXT
        activity.binding.engineIcon.setText(activity.searchEngine.textIcon ?: "")
    }
}
