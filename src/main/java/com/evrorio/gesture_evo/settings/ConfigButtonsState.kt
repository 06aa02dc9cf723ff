/*
 * Whether a stage config's chip listener may write chip changes into its link.
 */
package com.evrorio.gesture_evo.settings

class ConfigButtonsState {
    var enable = false
}
