/*
 * A single shared function object that does nothing when invoked, for use where a callback is
 * required.
 */
package com.evrorio.gesture_evo.quick

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
