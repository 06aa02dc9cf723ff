/*
 * Bound service that returns a new Binder with no methods to each onBind call.
 */
package com.evrorio.gesture_evo.quick

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class QuickService : Service() {

    override fun onBind(intent: Intent): IBinder {
        return Binder()
    }
}
