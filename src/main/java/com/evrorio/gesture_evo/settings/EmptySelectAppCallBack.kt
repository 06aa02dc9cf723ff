/*
 * Select-app callback that ignores the chosen APPModel, for callers that need no reaction.
 */
package com.evrorio.gesture_evo.settings

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.settings.ui.SelectAPPCallBack

class EmptySelectAppCallBack:SelectAPPCallBack {

    override fun selectCompleted(model: APPModel) {
    }
}
