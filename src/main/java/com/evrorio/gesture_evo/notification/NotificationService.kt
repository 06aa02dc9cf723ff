/*
 * Keeps an in-memory table of the latest tappable notification per package, filled and emptied by
 * the listener callbacks but only for packages whose stored app record passes its state check.
 * Other code reads the table through the companion functions and asks for a notification to be
 * opened by emitting a NotificationEvent. The collector started in onCreate handles each event. It
 * launches the app through a gesture URI, fires the notification's content intent, then cancels
 * the notification. Posts and removals also raise a NotificationActionEvent, but only in the
 * professional edition with the icon setting on.
 */
package com.evrorio.gesture_evo.notification

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.NotificationActionEvent
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.RecentAppsRecorder
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationService : NotificationListenerService() {
    /**
     * SupervisorJob keeps one failed callback coroutine from cancelling the event collector or
     * later callbacks.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    companion object {
        private const val TAG = "NotificationService"
        // Keyed by package name, so a newer notification from the same app replaces the older
        // entry.
        private val notificationMap = ConcurrentHashMap<String, NotificationInfo>()
        // With no replay or buffer, an event emitted while no collector is running is dropped.
        val notificationEventBus = MutableSharedFlow<NotificationEvent>()
        suspend fun produceNotificationEvent(event: NotificationEvent) = withContext(Dispatchers.IO) {
            notificationEventBus.emit(event)
        }
        fun getSortedNotifications(): List<NotificationInfo> {
            // Uses NotificationInfo.compareTo, so the newest notification comes first.
            return notificationMap.values.sorted()
        }
        fun getNotification(packageName: String): NotificationInfo? {
            return notificationMap[packageName]
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate: rebind")
        requestRebind(ComponentName(this, NotificationService::class.java))

        // A single long-lived collector, so events are handled one at a time in emission order.
        serviceScope.launch(Dispatchers.IO) {
            notificationEventBus.collect { event ->
                Log.d(TAG, "notificationEventBus: $event")
                // Events for packages with no stored notification are ignored.
                getNotification(event.packageName)?.let { notification ->
                    handleNotificationClick(notification, event.freeForm)
                }
            }
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        serviceScope.launch {
            // 先检查 DAO 状态
            val appModel = getAPPDao().findByPkg(sbn.packageName)
            // A package with no DAO record is skipped the same way as one whose state check fails.
            if (appModel == null || !appModel.getState(128)) {
                return@launch
            }

            // Notifications without a content intent are not stored and raise no icon event.
            processNotification(sbn)?.let { notification ->
                notificationMap[notification.packageName] = notification
            } ?: return@launch

            if (!ActivationManager.isProfessionalEdition()) return@launch

            // An unset preference counts as false, so no icon event is sent.
            val show = getSettingsStore(applicationContext).data.first()[getPreferencesKey<Boolean>("key_show_notification_icon")] ?: false
            if (show) {
                EventBusManager.produceNotificationActionEvent(
                    NotificationActionEvent(true)
                )
            }
        }
    }

    private suspend fun processNotification(sbn: StatusBarNotification): NotificationInfo? = withContext(Dispatchers.IO) {
        val notification = sbn.notification
        val key = sbn.key
        val packageName = sbn.packageName
        // Without a contentIntent there is nothing to fire on click, so the notification is not
        // tracked.
        val intent = notification.contentIntent ?: return@withContext null
        val timestamp = sbn.postTime

        NotificationInfo(
            key = key,
            packageName = packageName,
            contentIntent = intent,
            timestamp = timestamp
        )
    }

    private suspend fun handleNotificationClick(notification: NotificationInfo, freeForm: Boolean) =
        withContext(Dispatchers.Default) {
            try {
                // 使用 Uri.Builder 构建 gesture URI（包含 freeform 参数）
                val builder = Uri.Builder()
                    .scheme("gesture-evo")
                    .authority("action")
                    .appendPath(GestureActionType.OPEN_APP.toString())
                    .appendQueryParameter("pkg", notification.packageName)
                    .appendQueryParameter("freeform", freeForm.toString())

                // Compares against the first recent-app entry. If that app is the notification's
                // own package, newWindow=true is added to the URI.
                val recentApps = RecentAppsRecorder.getRecentApps(1, 64)
                recentApps.firstOrNull()?.let { app ->
                    if (app.pkgName == notification.packageName) {
                        builder.appendQueryParameter("newWindow", "true")
                    }
                }

                val gestureUri = builder.toString()

                // The app is opened through the gesture URI first, and only then is the
                // notification's own intent sent.
                ActionProxy(applicationContext, gestureUri).execute()

                notification.contentIntent.send()
                Log.d(TAG, "Successfully clicked notification")

                // Runs only if send() did not throw, so a cancelled intent leaves the notification
                // posted and still in the map.
                removeNotification(notification.key)

            } catch (e: PendingIntent.CanceledException) {
                // Only cancelled PendingIntents are caught; any other exception ends this
                // collector coroutine.
                Log.e(TAG, "Error clicking notification", e)
            }
        }

    /**
     * cancelNotification is called on the main thread.
     */
    private suspend fun removeNotification(key: String) = withContext(Dispatchers.Main) {
        cancelNotification(key)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        serviceScope.launch {
            // 先检查 DAO 状态
            val appModel = getAPPDao().findByPkg(sbn.packageName)
            if (appModel == null || !appModel.getState(128)) {
                return@launch
            }

            // Drops the package's entry only when the removed notification is the one stored.
            notificationMap[sbn.packageName]?.takeIf { it.key == sbn.key }?.let { notificationMap.remove(sbn.packageName, it) }

            if (!ActivationManager.isProfessionalEdition()) return@launch

            val show = getSettingsStore(applicationContext).data.first()[getPreferencesKey<Boolean>("key_show_notification_icon")] ?: false
            if (show) {
                EventBusManager.produceNotificationActionEvent(
                    NotificationActionEvent(false)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the event collector and any pending callback work before the
        // shared map is emptied.
        serviceScope.cancel()
        notificationMap.clear()
    }

    data class NotificationInfo(
        val key: String,
        val packageName: String,
        val contentIntent: PendingIntent,
        val timestamp: Long
    ) : Comparable<NotificationInfo> {
        override fun compareTo(other: NotificationInfo): Int {
            // Reversed order: with timestamps 100 and 200, the entry at 200 compares as smaller
            // and sorts first.
            return other.timestamp.compareTo(this.timestamp)
        }
    }
}
