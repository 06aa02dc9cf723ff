/*
 * Holds the app-wide color palette as read-only properties and offers two ways to fill it.
 * captureSystemColors copies Material theme attributes from a Context, while useCustomColor
 * applies fixed light or dark presets plus colors saved in the settings store. Both suspend
 * because they read the first snapshot of getSettingsStore's data. Whichever ran last decides the
 * properties they share, so callers should read the properties after one of them completes.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import androidx.core.graphics.toColorInt
import androidx.datastore.preferences.core.intPreferencesKey
import com.google.android.material.R
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.flow.first

object DynamicColorUtils {
    const val TAG = "DynamicColorUtils"
    const val defaultColorTextLight = "#8A8A8A"
    const val defaultColorSelectedLight = "#C2C3C3"
    const val defaultColorUnSelectedLight = "#FEFEFE"
    const val defaultColorSelectedDark = "#4A4A4A"
    const val defaultColorUnSelectedDark = "#28282D"
    const val defaultColorSurfaceVariantDark = "#28282D"
    const val defaultColorTextDark = "#8A8A8A"
    /**
     * Only captureSystemColors replaces primaryColor and primaryInverseColor; useCustomColor
     * leaves both as last set.
     */
    var primaryColor: Int = "#A8C7FF".toColorInt()
        private set
    var primaryInverseColor: Int = "#A8C7FF".toColorInt()
        private set
    var unSelected: Int = defaultColorUnSelectedLight.toColorInt()
        private set
    var selected: Int = defaultColorSelectedLight.toColorInt()
        private set
    var actionViewBackground: Int = 0
        private set
    var actionTextColor: Int = defaultColorTextLight.toColorInt()
        private set
    var pointerTrailColor: Int = "#3ef18f".toColorInt()
        private set
    var inspireCardBackgroundColor: Int = defaultColorUnSelectedLight.toColorInt()
        private set

    private fun Int.toHex(): String = String.format("#%08X", this)

    fun Context.isNightMode(): Boolean {
        // uiMode packs several flags, so the night bits are masked out first; an undefined night
        // state counts as day.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    // Replaces the alpha channel with the given percentage (clamped to 0..100) of full opacity
    fun Int.withAlpha(percentage: Int): Int {
        // Integer arithmetic truncates: 70 gives 70*255/100 = 178 (0xB2), so
        // 0xFF123456.withAlpha(70) is 0xB2123456 with the RGB bits unchanged.
        val alpha = percentage.coerceIn(0, 100) * 255 / 100
        return (this and 0x00FFFFFF) or (alpha shl 24)
    }

    /**
     * Each MaterialColors lookup resolves the attribute from the context's theme and returns the
     * given default if it is missing; -1 is opaque white.
     */
    suspend fun captureSystemColors(context: Context) {
        try {
            primaryColor = MaterialColors.getColor(context, R.attr.colorPrimary, -1)
            primaryInverseColor = MaterialColors.getColor(context, R.attr.colorPrimaryInverse, -1)
            unSelected =
                MaterialColors.getColor(context, R.attr.colorOnSurfaceInverse, -1)
            selected = MaterialColors.getColor(
                context,
                R.attr.colorSecondaryContainer,
                Color.BLUE
            )

            // A missing key falls back to the dark preset, which is not transparent, so the theme
            // surface is then applied.
            val darkBackgroundColor =
                getSettingsStore(context).data.first()[intPreferencesKey("key_dark_background_color")]
                    ?: defaultColorUnSelectedDark.toColorInt()

            // A stored transparent value acts as a switch that leaves actionViewBackground at its
            // previous value instead of the theme surface at 70% alpha.
            if (darkBackgroundColor != Color.TRANSPARENT) {
                actionViewBackground = MaterialColors.getColor(
                    context,
                    R.attr.colorSurfaceContainerHighest,
                    Color.BLACK
                ).withAlpha(70)
            }

            actionTextColor = MaterialColors.getColor(
                context,
                R.attr.colorOnPrimaryContainer,
                -1
            )
            pointerTrailColor = MaterialColors.getColor(
                context,
                R.attr.colorPrimary,
                -1
            )

        } catch (e: Exception) {
            // After a failure, properties assigned before the throw keep their new values and the
            // later ones keep their old values.
            Log.e("DynamicColor", "Error saving colors: ${e.message}")
        }
        // Runs outside the try, so it is set even when a lookup or the settings read fails.
        inspireCardBackgroundColor = if (context.isNightMode())
            defaultColorUnSelectedDark.toColorInt()
        else
            defaultColorUnSelectedLight.toColorInt()
    }

    /**
     * Picks the preset set by the current night mode and takes the action background from the
     * settings store as is, including its alpha.
     */
    suspend fun useCustomColor(context: Context) {
        if (!context.isNightMode()) {
            Log.d(TAG, "useCustomColor: light")
            selected = defaultColorSelectedLight.toColorInt()
            unSelected  = defaultColorUnSelectedLight.toColorInt()
            actionTextColor = defaultColorTextLight.toColorInt()

            val darkBackgroundColor =
                getSettingsStore(context).data.first()[intPreferencesKey("key_light_background_color")]
                    ?: defaultColorUnSelectedLight.toColorInt()
            actionViewBackground =
                darkBackgroundColor
            inspireCardBackgroundColor = defaultColorUnSelectedLight.toColorInt()

        } else {
            Log.d(TAG, "useCustomColor: night")
            selected = defaultColorSelectedDark.toColorInt()
            unSelected = defaultColorUnSelectedDark.toColorInt()
            actionTextColor = defaultColorTextDark.toColorInt()

            val darkBackgroundColor =
                getSettingsStore(context).data.first()[intPreferencesKey("key_dark_background_color")]
                    ?: defaultColorUnSelectedDark.toColorInt()
            actionViewBackground = darkBackgroundColor
            inspireCardBackgroundColor = defaultColorUnSelectedDark.toColorInt()

        }

        // Applies in both modes; without a saved value it uses a fixed fallback that differs from
        // pointerTrailColor's initial value.
        pointerTrailColor =
            getSettingsStore(context).data.first()[intPreferencesKey("key_pointer_trail_color")]
                ?: "#75becb".toColorInt()
    }
}
