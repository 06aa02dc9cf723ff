/*
 * Feeds posted and removed notifications straight into NotificationService's callbacks and reads
 * its static kept list. Apps are stored in the database with or without the notification flag;
 * post builds a StatusBarNotification with a chosen post time and calls onNotificationPosted. The
 * listener works in the background, so kept and keptTime poll the static state with a timeout
 * instead of reading it at once. One test also collects the notification event bus and waits for
 * the activity started when a kept notification is opened.
 */
package com.evrorio.gesture_evo.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.NotificationActionEvent
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
class NotificationServiceTest {
    private val service = Robolectric.buildService(NotificationService::class.java).create().get()

    /**
     * The content intent is only set when tappable, and the id doubles as the pending intent's
     * request code; the last constructor argument is the post time, which the checks compare as
     * the timestamp.
     */
    private fun post(pkg: String, id: Int, time: Long, tappable: Boolean = true): StatusBarNotification {
        val notification = Notification.Builder(service, "c").setContentTitle("消息 $id").build()
        if (tappable) notification.contentIntent =
            PendingIntent.getActivity(service, id, Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE)
        return StatusBarNotification(pkg, pkg, id, null, 0, 0, notification,
            Process.myUserHandle(), null, time).also { service.onNotificationPosted(it) }
    }

    /** Waits for the listener's background work until the kept list is as many as count. */
    private fun kept(count: Int): List<NotificationService.NotificationInfo> {
        val end = System.currentTimeMillis() + 5000
        // Polling stops at the count or after five seconds; the extra 300 ms lets updates still in
        // flight land before the list is read.
        while (NotificationService.getSortedNotifications().size < count && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(300)
        return NotificationService.getSortedNotifications()
    }

    @Test
    fun keepsTheNewestTappableNotificationOfEachEnabledAppAndNoIconsWithoutPro() = runBlocking {
        insertDB(APPModel("微信", "com.tencent.mm").apply { setState(APPModel.FLAG_NOTIFICATION_APPS_ENABLE, true) })
        insertDB(APPModel("短信", "com.android.mms").apply { setState(APPModel.FLAG_NOTIFICATION_APPS_ENABLE, true) })
        // Stored without the notification flag, so its post must be ignored.
        insertDB(APPModel("设置", "com.android.settings"))
        // The icon setting is turned on, so an empty event list below cannot come from the setting
        // being off.
        service.settingsStore.edit { it[booleanPreferencesKey("key_show_notification_icon")] = true }
        val events = mutableListOf<NotificationActionEvent>()
        val scope = CoroutineScope(Dispatchers.Default)
        // Every event on the notification bus is collected on a background scope until it is
        // cancelled.
        scope.launch { EventBusManager.notificationActionEventBus.collect { events.add(it) } }

        post("com.tencent.mm", 1, 100)
        // The first post is kept before the newer one from the same app arrives, so the newer one
        // must replace it.
        kept(1)
        post("com.tencent.mm", 2, 300)
        post("com.android.mms", 3, 200)
        post("com.android.settings", 4, 400)
        // Newer than the second app's entry at 200 but without a content intent, so it must not
        // replace that entry.
        post("com.android.mms", 5, 500, tappable = false)
        val list = kept(2)
        scope.cancel()

        // one per app, newest first; the app not enabled and the untappable one are left out
        assertEquals(listOf("com.tencent.mm" to 300L, "com.android.mms" to 200L),
            list.map { it.packageName to it.timestamp })
        assertNull(NotificationService.getNotification("com.android.settings"))
        // the icon setting is on, but without the professional edition no icons are asked for
        assertTrue(events.isEmpty())

        // opening one (the recent-apps list does it without the professional edition) sends its intent
        NotificationService.produceNotificationEvent(NotificationEvent("com.tencent.mm", false))
        var started: Intent? = null
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, idling the main looper each round, until an activity start
        // appears.
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(service.application).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(Intent.ACTION_VIEW, started?.action)
    }

    @Test
    fun dismissingAnAppsOlderNotificationKeepsItsNewerOne() = runBlocking {
        insertDB(APPModel("邮件", "com.android.email").apply { setState(APPModel.FLAG_NOTIFICATION_APPS_ENABLE, true) })
        // the listener's work runs in the background: wait up to a second for the kept entry
        fun keptTime(until: (Long?) -> Boolean): Long? {
            val end = System.currentTimeMillis() + 1000
            while (!until(NotificationService.getNotification("com.android.email")?.timestamp) && System.currentTimeMillis() < end) Thread.sleep(20)
            return NotificationService.getNotification("com.android.email")?.timestamp
        }
        val older = post("com.android.email", 11, 100)
        // Each wait returns once the new post is kept, so the removals below act on a known state.
        keptTime { it == 100L }
        val newer = post("com.android.email", 12, 300)
        keptTime { it == 300L }

        service.onNotificationRemoved(older)
        // Removing the older one must leave the newer entry; the wait for null runs the full
        // second and still finds 300.
        assertEquals(300L, keptTime { it == null })
        service.onNotificationRemoved(newer)
        // Removing the newer one too leaves no entry for the app.
        assertNull(keptTime { it == null })
    }
}
