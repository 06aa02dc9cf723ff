/*
 * A SelectAPPCallBack that ignores the chosen app, for callers that must pass a callback but need
 * no result.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack

class EmptySelectAppCallback7 internal constructor() : SelectAPPCallBack {
    override fun selectCompleted(model: APPModel) {
        // do nothing
    }
}
