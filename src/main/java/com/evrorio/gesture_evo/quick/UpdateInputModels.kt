/*
 * Refreshes the app list for the typed sequence, running the search on the IO dispatcher.
 */
package com.evrorio.gesture_evo.quick

import com.drake.brv.utils.setModels
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun QuickFloating.updateInputModels(inputSequence: String) {
    binding.appRecycler.setModels(
        if (inputSequence.isEmpty()) {
            emptyList()
        } else {
            withContext(Dispatchers.IO) {
                searchModels(inputSequence)
            }
        }
    )
}
