/*
 * Checks the action view settings screen in the default, non-professional edition. The pie group
 * and sub-pie style controls are locked. The dynamic colour switch stores its key and starts the
 * capture activity. The pie style dialog's reset puts sizes back to their defaults. settle runs
 * the looper in 50 ms steps so data store reads and writes can finish, and the app table is
 * cleared after each test.
 */
package com.evrorio.gesture_evo.settings

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.clearDBAPP
import com.evrorio.gesture_evo.gesture.config.ActionConfig
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.readKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// no activation code here, so the edition is not professional
@RunWith(RobolectricTestRunner::class)
class ActionViewSettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun emptyTable() = runBlocking { clearDBAPP() }

    /**
     * Twenty rounds of 50 ms of looper time, each followed by a 20 ms sleep.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    @Test
    fun pieGroupsAndTheSubPieStyleAreRefusedWithoutTheProfessionalEdition() {
        val activity = Robolectric.buildActivity(ActionViewSettingsActivity::class.java).setup().get()
        settle()
        assertFalse(activity.binding.addPieGroupButton.isEnabled)
        assertFalse(activity.binding.managePieGroupButton.isEnabled)
        assertEquals(View.VISIBLE, activity.binding.proPieGroup.visibility)

        // Clicking the locked sub-style button must show the Pro toast and open no dialog. The
        // stored action list must keep only its TriggerFloatingFixed tag.
        activity.binding.pieSubStyleConfigButton.performClick()
        settle()
        assertEquals("该功能属于Pro版本", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("TriggerFloatingFixed"),
            runBlocking { GestureActionDataManager.readActionListTags(app) }.map { it.tag })
    }

    @Test
    fun theDynamicColourSwitchSavesItsKeyAndStartsTheCapture() {
        val activity = Robolectric.buildActivity(ActionViewSettingsActivity::class.java).setup().get()
        settle()
        try {
            // The key is removed in finally so the saved value does not carry into other tests.
            activity.binding.dynamicColorSwitch.performClick()
            settle()
            assertEquals(true, runBlocking { app.settingsStore.readKey(ActionViewSettingsActivity.KEY_DYNAMIC_COLOR, false) })
            assertEquals(DynamicColorCaptureActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        } finally {
            runBlocking { app.settingsStore.edit { it.remove(booleanPreferencesKey(ActionViewSettingsActivity.KEY_DYNAMIC_COLOR)) } }
        }
    }

    @Test
    fun resetPutsThePieStyleBackToItsDefaults() {
        runBlocking {
            // Non-default sizes are stored first, so the reset shows up in the values read back.
            GestureActionDataManager.saveActionConfig(app, "TriggerFloatingFixed", ActionConfig().apply {
                itemDiameter = getDp2px(90f)
                initRadius = getDp2px(200f)
                actionOffsetY = getDp2px(-100f)
            }, false)
        }
        val activity = Robolectric.buildActivity(ActionViewSettingsActivity::class.java).setup().get()
        settle()
        activity.binding.pieStyleConfigButton.performClick()
        settle()
        // The reset button belongs to the dialog that the style button just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.resetButton)!!.performClick()
        settle()

        val config = runBlocking { GestureActionDataManager.readActionConfig(app, "TriggerFloatingFixed", false) }
        // The defaults are 55, 130 and 30 dp, converted with the same getDp2px.
        assertEquals(getDp2px(55f), config.itemDiameter)
        assertEquals(getDp2px(130f), config.initRadius)
        assertEquals(getDp2px(30f), config.actionOffsetY)
    }
}
