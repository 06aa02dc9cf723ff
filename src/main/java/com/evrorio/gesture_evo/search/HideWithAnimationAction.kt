/*
 * Stateless no-op callback: invoking it does nothing, for callers that need a Function0.
 */
package com.evrorio.gesture_evo.search

internal object HideWithAnimationAction : Function0<Unit> {
    override fun invoke() {}
}
