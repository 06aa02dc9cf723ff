/*
 * Checks how DynamicColorCaptureActivity.startActivity picks colours from the settings store. With
 * dynamic colour off, it fills DynamicColorUtils from stored or preset colours directly and starts
 * no activity. With dynamic colour on, it starts the capture activity, which takes the theme's
 * colours and finishes itself. The three blocks share one store, so each depends on the keys the
 * blocks before it left.
 */
package com.evrorio.gesture_evo.utils

import android.graphics.Color
import android.os.Looper
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.EvoApplication
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DynamicColorCaptureTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    @Test
    fun customColoursWhenOffAndCaptureActivityWhenOn() {
        // with no colour of its own, the pie takes the light preset in light mode
        runBlocking {
            app.settingsStore.edit { it.remove(intPreferencesKey("key_light_background_color")) }
            DynamicColorCaptureActivity.startActivity(app, this)
        }
        // With the key removed, the background equals the light preset, parsed from its string
        // form.
        assertEquals(Color.parseColor(DynamicColorUtils.defaultColorUnSelectedLight), DynamicColorUtils.actionViewBackground)

        runBlocking {
            app.settingsStore.edit { it[intPreferencesKey("key_light_background_color")] = Color.RED }
            DynamicColorCaptureActivity.startActivity(app, this)
        }
        assertEquals(Color.RED, DynamicColorUtils.actionViewBackground)
        // Null here means neither of the two calls made with dynamic colour off started an
        // activity.
        assertNull(shadowOf(app).nextStartedActivity)

        runBlocking {
            app.settingsStore.edit { it[booleanPreferencesKey("key_dynamic_color")] = true }
            DynamicColorCaptureActivity.startActivity(app, this)
        }
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(DynamicColorCaptureActivity::class.java, intent).setup().get()
        // The capture finishes asynchronously, so the loop sleeps and drains the main looper up to
        // 50 times, about one second of sleep, before checking isFinishing.
        repeat(50) {
            if (!activity.isFinishing) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertTrue(activity.isFinishing)
        val themePrimary = MaterialColors.getColor(activity, com.google.android.material.R.attr.colorPrimary, 0)
        // Both the primary and pointer-trail colours must come from the theme's colorPrimary; 0 is
        // only the fallback for a missing attribute.
        assertEquals(themePrimary, DynamicColorUtils.primaryColor)
        assertEquals(themePrimary, DynamicColorUtils.pointerTrailColor)
    }
}
