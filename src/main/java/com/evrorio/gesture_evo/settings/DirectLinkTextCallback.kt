/*
 * Stores entered text as the search link and shows it, but ignores empty input so the previous
 * link stays.
 */
package com.evrorio.gesture_evo.settings

internal class DirectLinkTextCallback(
    private val activity: SearchEngineAddActivity,
) : Function1<String, Unit> {
    override fun invoke(inputText: String) {
        if (inputText.isNotEmpty()) {
            activity.searchEngine.searchLink = inputText
            activity.binding.directLinkConfig.tvSearchLink.text = inputText
        }
    }
}
