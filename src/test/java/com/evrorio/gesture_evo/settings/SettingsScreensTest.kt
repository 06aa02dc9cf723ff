/*
 * Tests the main settings screen and screens reached from it. They cover the launch count and
 * device id written at start, entries that open other screens, and the length check and server
 * refusal on the activation screen. They also cover the hide-from-recents switch, the served
 * notice, and the update offer with its ignore button. waitFor keeps running main-looper tasks
 * until a condition holds. Tests that talk to the served endpoints start stubservers.StubServers
 * first and stop it in a finally block, so a failed assertion still stops it.
 */
package com.evrorio.gesture_evo.settings

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.settings.ui.fetchAndDisplayNotification
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.bootSettingsStore
import com.evrorio.gesture_evo.utils.saveKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    /**
     * Makes up to 100 rounds of running the main-looper tasks due now, then sleeping 100 ms. If
     * the condition has not held after about 10 s, it throws an AssertionError that names what was
     * awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun startCountsTheLaunchAndEntriesOpenTheirScreens() {
        val countKey = intPreferencesKey("boot_count")
        val before = runBlocking { app.bootSettingsStore.data.first()[countKey] ?: 0 }
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Both the count, which must be exactly one more than before, and a non-empty device_uuid
        // are written during start. The wait covers both.
        waitFor("the launch to be counted") {
            runBlocking { app.bootSettingsStore.data.first() }.let {
                it[countKey] == before + 1 && !it[stringPreferencesKey("device_uuid")].isNullOrEmpty()
            }
        }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.SettingsFragment

        fragment.findPreference<Preference>("preferenceBackgroundStability")!!.performClick()
        // Clicking the preference only records the start request, which is read back here by its
        // class name.
        assertEquals(BackgroundStabilityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        fragment.findPreference<Preference>("preferenceAbout")!!.performClick()
        // The notice check of onResume may show its own sheet at any time, so the sheets are found by their views
        fun <T : View> shown(id: Int) = ShadowDialog.getShownDialogs().firstNotNullOf { it.findViewById<T>(id) }
        // The sheets are looked up among all shown dialogs by a view id. The payment button must
        // put a drawable into the QR image.
        shown<View>(R.id.btn_alipay).performClick()
        assertNotNull(shown<ImageView>(R.id.qr_image).drawable)
    }

    @Test
    fun proManageRefusesShortCodesAndStaysNotProfessionalWhenTheServerRefuses() {
        val activity = Robolectric.buildActivity(ProManageActivity::class.java).setup().get()
        val binding = activity.binding

        // 49 characters is one short of the minimum. The expected outcome is a toast and no dialog
        // at all.
        binding.activationCodeInput.setText("a".repeat(49))
        binding.activateButton.performClick()
        assertEquals("激活码长度不能小于50位", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        stubservers.StubServers.start()
        // At 50 characters the length check passes, and a confirmation AlertDialog appears. Its
        // positive button sends the code.
        binding.activationCodeInput.setText("a".repeat(50))
        binding.activateButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the licence server stand-in refuses, and its message is shown
        try {
            // The server's message is shown in the toast after "激活失败: ".
            waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "激活失败: 激活码无效" }
        } finally {
            stubservers.StubServers.stop()
        }
        // After the refusal the edition stays non-professional, and the status text shows the
        // not-activated label.
        assertFalse(ActivationManager.isProfessionalEdition())
        assertEquals("未激活", binding.statusText.text.toString())
    }

    @Test
    fun hideFromRecentsSwitchWritesKeyHideTask() {
        // The key is set to true first, so the switch starts checked and the click must store
        // false.
        runBlocking { app.settingsStore.saveKey("key_hide_task", true) }
        val activity = Robolectric.buildActivity(BackgroundStabilityActivity::class.java).setup().get()
        waitFor("the switch to show the stored value") { activity.binding.hideTaskButton.isChecked }

        activity.binding.hideTaskButton.performClick()
        waitFor("key_hide_task to be written") {
            runBlocking { app.settingsStore.data.first()[booleanPreferencesKey("key_hide_task")] } == false
        }
    }

    @Test
    fun theServedNoticeShowsOnceAndAgainOnlyWhenAskedFor() {
        val versionKey = intPreferencesKey("notification_version")
        // Removing the stored version makes the served notice count as unseen.
        runBlocking { app.settingsStore.edit { it.remove(versionKey) } }
        // Collects the text of every shown dialog that has a notification_content view. A count
        // taken before and after tells whether a new notice appeared.
        fun notices() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.notification_content)?.text?.toString() }
        val before = notices().size
        stubservers.StubServers.start()
        try {
            val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            waitFor("the notice") { notices().size == before + 1 }
            assertEquals("这是一条来自通知服务器的公告。", notices().last())
            // Showing the notice stores the served version, 3.
            assertEquals(3, runBlocking { app.settingsStore.data.first()[versionKey] })

            // once read, the next check shows nothing
            val again = activity.lifecycleScope.launch { fetchAndDisplayNotification(activity, activity.lifecycleScope, false) }
            waitFor("the second check") { again.isCompleted }
            assertEquals(before + 1, notices().size)

            // the info entry shows it on demand
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.SettingsFragment
            // The info entry shows the notice again even though version 3 is already stored.
            fragment.findPreference<Preference>("preferenceInfo")!!.performClick()
            waitFor("the notice on demand") { notices().size == before + 2 }
        } finally {
            stubservers.StubServers.stop()
        }
    }

    @Test
    fun aNewerServedVersionShowsItsUpdateUntilIgnored() {
        val ignoreKey = stringPreferencesKey("key_ignore_version")
        // Removing the ignored version lets the served update be offered.
        runBlocking { app.settingsStore.edit { it.remove(ignoreKey) } }
        // Only shown views count, so a dialog that holds the view hidden is not counted as an
        // update.
        fun updates() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.new_version_available) }
            .filter { it.isShown }
        val before = updates().size
        stubservers.StubServers.start()
        try {
            val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            waitFor("the update") { updates().size == before + 1 }
            // The served version 1.1 appears in the label after "发现新版本: ".
            assertEquals("发现新版本: 1.1", updates().last().text.toString())
            // The ignore button is found from the label's root view, which is the same sheet.
            updates().last().rootView.findViewById<View>(R.id.btn_ignore_update)!!.performClick()
            waitFor("the ignored version to be stored") { runBlocking { app.settingsStore.data.first()[ignoreKey] } == "1.1" }

            // the ignored version is not offered again
            activity.checkNewVersionUpdate()
            // No condition marks the end of a check that shows nothing. A fixed 20 rounds of about
            // 100 ms each is run instead, before counting.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
            assertEquals(before + 1, updates().size)
        } finally {
            stubservers.StubServers.stop()
        }
    }
}
