/*
 * Stores entered text as the external-jump link and shows it, but ignores empty input so the
 * earlier link stays.
 */
package com.evrorio.gesture_evo.settings

internal class ExternJumpLinkCallback(
    private val activity: SearchEngineAddActivity,
) : Function1<String, Unit> {
    override fun invoke(inputText: String) {
        if (inputText.isNotEmpty()) {
            activity.searchEngine.externJumpLink = inputText
            activity.binding.externJumpConfig.tvExternLink.text = inputText
        }
    }
}
