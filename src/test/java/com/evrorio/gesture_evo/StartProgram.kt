/*
 * The README's start command: launches one manifest component under Robolectric, follows the
 * activities it starts inside this app, types, taps and presses as --text, --tap and --press say,
 * prints what those steps stored, started, wrote to the media store and put on the clipboard, and
 * the visible text of the screen that results (the activity, then any dialog or popup over it, and
 * the last toast) in draw order, and writes a PNG of it to target/screens/. A service is created
 * and connected (an accessibility service), or listened to and clicked (a tile); then its overlay
 * windows are printed and drawn. Not a test; run with -Dtest=StartProgram.
 */
package com.evrorio.gesture_evo

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.graphics.Color
import android.database.Cursor
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.service.quicksettings.TileService
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Checkable
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.gesture.ui.TriggerView
import com.evrorio.gesture_evo.notification.NotificationService
import com.evrorio.gesture_evo.utils.actionStore
import com.evrorio.gesture_evo.utils.gestureStore
import com.evrorio.gesture_evo.utils.searchStore
import com.evrorio.gesture_evo.utils.settingsStore
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun start() {
        runCatching { stubservers.StubServers.start() }.onFailure { println("server stand-ins not started: $it") }
        // Android creates the manifest's providers as the process starts (androidx.startup's starts
        // WorkManager); Robolectric only when one is first asked for.
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
            .providers?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        media = Robolectric.setupContentProvider(StartMediaStore::class.java, MediaStore.AUTHORITY)
        seedPrefs()
        seedApps()
        var intent = startIntent()
        val target = Class.forName(intent.component?.className ?: "android.app.Activity")
        if (Service::class.java.isAssignableFrom(target)) {
            @Suppress("UNCHECKED_CAST")
            return startService(target as Class<out Service>)
        }
        var activity: Activity? = null
        repeat(5) {
            val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)
                ?.activityInfo?.let { android.content.ComponentName(it.packageName, it.name) }
                ?: error("nothing in the manifest handles $intent")
            intent.component = component
            println("start: ${describe(intent)}")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle()
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            if (next == null || next.component?.packageName != app.packageName &&
                app.packageManager.resolveActivity(next, 0)?.activityInfo?.packageName != app.packageName
            ) {
                next?.let { println("started outside this app: $it") }
                return show(activity!!)
            }
            intent = next
        }
        show(activity!!)
    }

    /** An intent with its data and extras, and those of an intent that it carries (a chooser's). */
    @Suppress("DEPRECATION")
    private fun describe(intent: Intent): String = listOfNotNull(intent.toString(), intent.dataString,
        intent.extras?.keySet()?.associateWith { k -> intent.extras?.get(k).let { if (it is Intent) describe(it) else it } }).joinToString(" ")

    private fun startIntent(): Intent {
        val target = System.getProperty("start.activity").orEmpty()
        val intent = if (target.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent().setClassName(app, if (target.startsWith(".") || !target.contains('.') ||
                target.substringBefore('.') in setOf("utils", "settings", "search", "quick", "inspire", "gesture", "tile", "notification", "pointer"))
                app.packageName + "." + target.removePrefix(".") else target)
        }
        System.getProperty("start.action")?.takeIf { it.isNotEmpty() }?.let { intent.action = it }
        System.getProperty("start.data")?.takeIf { it.isNotEmpty() }?.let { intent.data = Uri.parse(it) }
        System.getProperty("start.type")?.takeIf { it.isNotEmpty() }?.let { intent.setDataAndType(intent.data, it) }
        System.getProperty("start.extras").orEmpty().split('\n').filter { '=' in it }.forEach {
            val (key, value) = it.substringBefore('=') to it.substringAfter('=')
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                key == Intent.EXTRA_STREAM -> intent.putExtra(key, Uri.parse(value))
                else -> intent.putExtra(key, value)
            }
        }
        return intent
    }

    private val stores get() = mapOf("settings" to app.settingsStore, "action" to app.actionStore, "gesture" to app.gestureStore, "search" to app.searchStore)

    /**
     * Writes each --pref STORE:KEY=VALUE into the app's DataStore of that name: true and false as
     * booleans, anything else as a string.
     */
    private fun seedPrefs() = runBlocking {
        System.getProperty("start.prefs").orEmpty().split('\n').filter { ':' in it && '=' in it }.forEach { pref ->
            val store = stores[pref.substringBefore(':')] ?: error("no store ${pref.substringBefore(':')}; one of ${stores.keys}")
            val (key, value) = pref.substringAfter(':').substringBefore('=') to pref.substringAfter('=')
            store.edit {
                if (value == "true" || value == "false") it[booleanPreferencesKey(key)] = value.toBoolean()
                else it[stringPreferencesKey(key)] = value
            }
        }
    }

    /**
     * Puts each --app NAME=PKG into the app table as a launcher app, and installs a launcher
     * activity for it in Robolectric's package manager.
     */
    private fun seedApps() = runBlocking {
        System.getProperty("start.apps").orEmpty().split('\n').filter { '=' in it }.forEach {
            val pkg = it.substringAfter('=')
            insertDB(APPModel(it.substringBefore('='), pkg).apply { setState(APPModel.FLAG_LAUNCHER, true) })
            val main = ComponentName(pkg, "$pkg.Main")
            shadowOf(app.packageManager).addActivityIfNotPresent(main)
            shadowOf(app.packageManager).addIntentFilterForActivity(main,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /**
     * Clicks the first shown view, topmost window first, whose id is named WHAT or whose text is
     * WHAT: a row of a list is clicked as its item, any other view through its nearest clickable or
     * checkable ancestor, which a click toggles or checks. A press (--press) long-clicks it.
     */
    private fun tap(what: String, press: Boolean = false) {
        val view = findShown(what) ?: error("nothing shown is named or reads \"$what\"")
        val ancestors = generateSequence(view) { it.parent as? View }
        val row = ancestors.firstOrNull { it.parent is AdapterView<*> }
        var state = ""
        if (press) {
            ancestors.first { it.isLongClickable }.performLongClick()
        } else if (row != null) {
            val list = row.parent as AdapterView<*>
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
        } else {
            val target = ancestors.first { it.hasOnClickListeners() || it is Checkable }
            target.performClick()
            // a MaterialButton is Checkable, but only a checkable one toggles
            if (target is Checkable && (target as? MaterialButton)?.isCheckable != false)
                state = if (target.isChecked) ", now on" else ", now off"
        }
        println((if (press) "press: " else "tap: ") + what + state)
        settle()
    }

    /** Puts TEXT into the first shown text field whose id is named ID, for --text ID=TEXT. */
    private fun type(step: String) {
        val id = step.substringBefore('=')
        val field = findShown(id) as? TextView ?: error("no text field named \"$id\" is shown")
        field.text = step.substringAfter('=')
        println("text: $id")
        settle()
    }

    /** The first shown view, topmost window first, whose id is named WHAT or whose text is WHAT. */
    private fun findShown(what: String) = windows().filter { it.isShown }.reversed().firstNotNullOfOrNull { find(it, what) }

    private fun find(view: View, what: String): View? {
        if (view.visibility != View.VISIBLE) return null
        val name = if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
        if (name == what || view is TextView && view.text.toString() == what) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), what) } }
    }

    private fun startService(cls: Class<out Service>) {
        println("start: ${cls.name}")
        val service = Robolectric.buildService(cls).create().get()
        settle()
        if (service is AccessibilityService) {
            AccessibilityService::class.java.getDeclaredMethod("onServiceConnected")
                .apply { isAccessible = true }.invoke(service)
            settle()
            System.getProperty("start.swipe")?.takeIf { it.isNotEmpty() }?.let { swipe(it) }
        }
        if (service is NotificationListenerService) {
            service.onListenerConnected()
            postNotification(service)
        }
        if (service is TileService) {
            service.onStartListening()
            settle()
            println("tile: ${tileStates[service.qsTile.state]}")
            if (!System.getProperty("start.click").isNullOrEmpty()) {
                service.onClick()
                settle()
                println("tile after click: ${tileStates[service.qsTile.state]}")
            }
        }
        showWindows(cls.simpleName)
        shadowOf(app).nextStartedActivity?.let { println("started: ${describe(it)}") }
    }

    private lateinit var media: StartMediaStore

    private val tileStates = listOf("unavailable", "inactive", "active")

    /**
     * Sends a finger down on the first shown trigger window, moves it 120 dp in the direction,
     * moves it once more where it is after the windows are laid out, shows the windows while it
     * is held, then lifts it.
     */
    private fun swipe(direction: String) {
        val ways = direction.split('-').map {
            mapOf("up" to (0f to -1f), "down" to (0f to 1f), "left" to (-1f to 0f), "right" to (1f to 0f))[it]
                ?: error("--swipe takes up, down, left or right, or two of them such as up-right")
        }
        // a slant such as up-right goes the same 120 dp, at 45 degrees
        val length = Math.sqrt(ways.size.toDouble()).toFloat()
        val dx = ways.sumOf { it.first.toDouble() }.toFloat() / length
        val dy = ways.sumOf { it.second.toDouble() }.toFloat() / length
        val view = windows().firstOrNull { it is TriggerView && it.isShown } ?: error("no trigger window shown")
        val lp = view.layoutParams as WindowManager.LayoutParams
        val step = 15 * app.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, i: Int) {
            val event = MotionEvent.obtain(down, down + i * 20L, action,
                lp.x + view.width / 2f + dx * step * i, lp.y + view.height / 2f + dy * step * i, 0)
            event.offsetLocation(-lp.x.toFloat(), -lp.y.toFloat())
            view.dispatchTouchEvent(event)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        println("swipe $direction on the trigger window at ${lp.x},${lp.y}")
        send(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..8) send(MotionEvent.ACTION_MOVE, i)
        settle()
        // the pie lays out only now: the finger moves once more where it is, as a held one does,
        // and lifts before an item held for 500 ms counts as pressed
        send(MotionEvent.ACTION_MOVE, 8)
        showWindows("swipe")
        send(MotionEvent.ACTION_UP, 8)
        settle()
    }

    /**
     * Posts a notification of this app, which is first enabled for notification icons, and
     * prints what the listener keeps.
     */
    private fun postNotification(service: NotificationListenerService) {
        runBlocking {
            insertDB(APPModel("手势", app.packageName).apply { setState(APPModel.FLAG_NOTIFICATION_APPS_ENABLE, true) })
        }
        val notification = Notification.Builder(app, "start").setContentTitle("新消息").setContentIntent(
            PendingIntent.getActivity(app, 0, app.packageManager.getLaunchIntentForPackage(app.packageName), PendingIntent.FLAG_IMMUTABLE)
        ).build()
        println("post: a notification of ${app.packageName}")
        service.onNotificationPosted(StatusBarNotification(app.packageName, app.packageName, 1, null, 0, 0,
            notification, Process.myUserHandle(), null, System.currentTimeMillis()))
        settle()
        NotificationService.getSortedNotifications().forEach { println("kept: ${it.packageName} ${it.key}") }
    }

    private fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(
        app.getSystemService(WindowManager::class.java)).views

    /**
     * Prints each overlay window and the text it shows, and draws the shown ones, if any, at
     * their places, on one screen-sized PNG.
     */
    private fun showWindows(name: String) {
        val metrics = app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val windows = windows()
        if (windows.none { it.isShown }) return
        windows.forEach { view ->
            val at = placeOf(view)
            val lp = view.layoutParams as? WindowManager.LayoutParams
            println("window: ${view.javaClass.simpleName} at ${at.first},${at.second} ${view.width}x${view.height}" +
                    (if (view.isShown) " shown" else " hidden") + if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND != 0)
                        ", blurring behind (radius ${lp.blurBehindRadius})" else "")
            if (!view.isShown) return@forEach
            printText(view)
            draw(canvas, view)
        }
        savePng(bitmap, name)
    }

    /** Where a window sits on the screen: full-width ones at the corner, others at their x and y. */
    private fun placeOf(view: View): Pair<Int, Int> {
        val lp = view.layoutParams as? WindowManager.LayoutParams
        return if (lp == null || lp.width == WindowManager.LayoutParams.MATCH_PARENT) 0 to 0 else lp.x to lp.y
    }

    private fun draw(canvas: Canvas, view: View) {
        val at = placeOf(view)
        canvas.save()
        canvas.translate(at.first.toFloat(), at.second.toFloat())
        view.draw(canvas)
        canvas.restore()
    }

    private fun savePng(bitmap: Bitmap, name: String) {
        val out = File("target/screens/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${out.absolutePath}")
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(activity: Activity) {
        val before = runBlocking { stores.mapValues { it.value.data.first().asMap() } }
        System.getProperty("start.steps").orEmpty().split('\n').filter { it.isNotEmpty() }.forEach {
            when (it.substringBefore(':')) {
                "tap" -> tap(it.removePrefix("tap:"))
                "press" -> tap(it.removePrefix("press:"), press = true)
                else -> type(it.removePrefix("text:"))
            }
        }
        runBlocking { stores.forEach { (name, store) ->
            store.data.first().asMap().forEach { (key, value) -> if (before[name]?.get(key) != value) println("stored: $name:${key.name}=$value") }
        } }
        shadowOf(app).nextStartedActivity?.let { println("started: ${describe(it)}") }
        media.files.forEach { println("file: ${it.path}, ${it.length()} bytes") }
        app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.let { println("clipboard: ${it.uri ?: it.text}") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        println("screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // the activity, then the dialogs and popups shown over it (not other activities' windows)
        (listOf(root) + windows().filter { it.isShown &&
            (it.layoutParams as? WindowManager.LayoutParams)?.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION }).forEach { view ->
            printText(view)
            draw(canvas, view)
        }
        savePng(bitmap, activity.javaClass.simpleName)
    }

    private fun printText(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}

/**
 * Android's media store, for the start command: each row that the program inserts is a file under
 * target/media/, at its relative path and display name.
 */
class StartMediaStore : ContentProvider() {
    val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        files += File("target/media/" + values?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).orEmpty(),
            values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "${files.size + 1}")
        return ContentUris.withAppendedId(uri, files.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = files[ContentUris.parseId(uri).toInt() - 1].apply { parentFile?.mkdirs() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        if (files[ContentUris.parseId(uri).toInt() - 1].delete()) 1 else 0

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
