/*
 * Tells whether a ControlPoint marks where its gesture starts or ends.
 */
package com.evrorio.gesture_evo.settings.ui

enum class ControlPointType {
    START,
    END
}
