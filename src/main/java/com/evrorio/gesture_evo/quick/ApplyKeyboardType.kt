/*
 * Sets the floating keyboard's type from a name via KeyboardType.valueOfSafe.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.quick.ui.KeyboardType

private fun QuickFloating.applyKeyboardType(keyboardType: String) {
    binding.keyboard.setKeyboardType(KeyboardType.valueOfSafe(keyboardType))
}
