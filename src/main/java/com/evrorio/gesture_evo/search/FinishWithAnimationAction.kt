/*
 * Callback that closes the given quick search activity by calling its finish when invoked.
 */
package com.evrorio.gesture_evo.search

internal class FinishWithAnimationAction(
    private val activity: QuickSearchActivity,
) : Function0<Unit> {
    override fun invoke() = activity.finish()
}
