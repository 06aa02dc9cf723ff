/*
 * A function object that closes the given QuickStartActivity each time it is invoked.
 */
package com.evrorio.gesture_evo.quick

internal class FinishActivityAction(private val activity: QuickStartActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
