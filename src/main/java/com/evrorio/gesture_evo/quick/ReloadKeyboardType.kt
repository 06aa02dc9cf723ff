/*
 * Reapplies a keyboard type name to the floating keyboard through KeyboardType.valueOfSafe.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.quick.ui.KeyboardType

private fun QuickFloating.reloadKeyboardType(keyboardType: String) {
    binding.keyboard.setKeyboardType(KeyboardType.valueOfSafe(keyboardType))
}
