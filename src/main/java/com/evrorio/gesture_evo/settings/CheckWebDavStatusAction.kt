/*
 * Wraps the activity's WebDAV status check as a no-argument callable.
 */
package com.evrorio.gesture_evo.settings

private class CheckWebDavStatusAction(val activity: DataBackActivity) : () -> Unit {
    override fun invoke() {
        activity.checkWebDAVStatus()
    }
}
