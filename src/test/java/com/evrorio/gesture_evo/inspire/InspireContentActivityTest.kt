/*
 * Opens the Inspire content screen through the share entry point with shared text or a PNG image,
 * then works its buttons. share starts ShareOpenAppProxyActivity with the send intent, takes the
 * activity intent it started and builds InspireContentActivity from it; chips, drag and
 * contentButton then reach word chips and buttons in the view tree. Effects are checked on started
 * intents, the clipboard, the content resolver's inserts, WorkManager and toasts. Native graphics
 * mode gives real bitmap pixels and compression.
 */
package com.evrorio.gesture_evo.inspire

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.ShareOpenAppProxyActivity
import com.evrorio.gesture_evo.inspire.ui.BigBangView
import com.evrorio.gesture_evo.inspire.ui.InspireContentView
import com.evrorio.gesture_evo.utils.DeleteImageWorker
import com.evrorio.gesture_evo.utils.settingsStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InspireContentActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // the holder outlives an activity that is never destroyed here
    @After
    fun clearHolder() = InspireDataHolder.clear()

    /**
     * Forty steps of 50 ms looper time, two seconds in all, with 10 ms of real sleep each for
     * background work.
     */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    /** Sends the intent to ShareOpenAppProxyActivity and opens the screen it starts. */
    private fun share(send: Intent): InspireContentActivity {
        Robolectric.buildActivity(ShareOpenAppProxyActivity::class.java, send).setup()
        settle()
        // The proxy must have started the content screen, and that same intent is used to build
        // it.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InspireContentActivity::class.java.name, started.component?.className)
        return Robolectric.buildActivity(InspireContentActivity::class.java, started).setup().get().also { settle() }
    }

    private fun shareText(text: String) = share(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    )

    private fun shareImage(bitmap: Bitmap): InspireContentActivity {
        // The image is written to the cache as a full-quality PNG and shared by a file URI.
        val file = File(app.cacheDir, "shared.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return share(
            Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        )
    }

    private fun chips(activity: InspireContentActivity): List<TextView> {
        val bigBang = activity.findViewById<BigBangView>(R.id.bigBangLayout)!!
        // Only direct TextView children of the word layout count as chips; its other children are
        // skipped.
        return (0 until bigBang.childCount).map { bigBang.getChildAt(it) }.filterIsInstance<TextView>()
    }

    /** Drags a finger from one word chip to another. */
    private fun drag(activity: InspireContentActivity, from: String, to: String) {
        val bigBang = activity.findViewById<BigBangView>(R.id.bigBangLayout)!!
        // One time stamp serves as both down time and event time for all three events.
        val time = SystemClock.uptimeMillis()
        // Each event lands on a chip's centre in the word layout's own coordinates, since left and
        // top are relative to the parent.
        fun touch(action: Int, word: String) = chips(activity).first { it.text == word }.let { v ->
            bigBang.dispatchTouchEvent(MotionEvent.obtain(time, time, action, v.left + v.width / 2f, v.top + v.height / 2f, 0))
        }
        touch(MotionEvent.ACTION_DOWN, from)
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)
        settle()
    }

    /** The content view's own button, not the one of the same id on the word bar. */
    private fun contentButton(activity: InspireContentActivity, id: Int): View {
        // bar is the first view with the id inside the word layout; find walks the window's tree
        // depth first and returns the first other view with that id, telling them apart by
        // identity.
        val bar = activity.findViewById<BigBangView>(R.id.bigBangLayout)!!.findViewById<View>(id)
        fun find(v: View): View? = if (v.id == id && v !== bar) v else
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    @Test
    fun sharedTextShowsWordChipsAndOpenUrlViewsTheLink() {
        val activity = shareText("hello world, see https://example.org")
        val words = chips(activity).map { it.text.toString() }
        // The word list is the failure message, so a failed split shows what was produced.
        assertTrue(words.toString(), words.containsAll(listOf("hello", "world", "see")))

        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org"))
        // A resolver entry for the view intent, so opening the link has an activity to resolve to.
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
        })
        // selecting the link shows the word bar's open-URL button
        drag(activity, "https", chips(activity).last().text.toString())
        val openUrl = activity.findViewById<BigBangView>(R.id.bigBangLayout)!!.findViewById<View>(R.id.openUrl)!!
        assertEquals(View.VISIBLE, openUrl.visibility)
        openUrl.performClick()
        settle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org", started.dataString)
        // so does the card's own open-URL button, which bears the same id
        contentButton(activity, R.id.openUrl).performClick()
        settle()
        assertEquals("https://example.org", shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test
    fun cancellingALinkSelectionHidesOpenUrlAndALongPressOnSendKeepsTheCardOpen() {
        val activity = shareText("hello world, see https://example.org")
        val bar = activity.findViewById<BigBangView>(R.id.bigBangLayout)!!
        drag(activity, "https", chips(activity).last().text.toString())
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.openUrl)!!.visibility)
        // Cancelling the selection must hide the open-URL button again.
        bar.findViewById<View>(R.id.cancelSelect)!!.performClick()
        settle()
        assertEquals(View.GONE, bar.findViewById<View>(R.id.openUrl)!!.visibility)

        drag(activity, "hello", "world")
        // After a long press on send, the screen must stay open and the selected text must be
        // empty.
        bar.findViewById<View>(R.id.sendToEVO)!!.performLongClick()
        settle()
        assertFalse(activity.isFinishing)
        assertEquals("", activity.findViewById<InspireContentView>(R.id.participleView)!!.getSelectedText())
    }

    @Test
    fun dragOverTwoWordsAndCopyPutsThemOnTheClipboard() {
        val activity = shareText("hello world, see https://example.org")
        drag(activity, "hello", "world")
        activity.findViewById<BigBangView>(R.id.bigBangLayout)!!.findViewById<View>(R.id.copySelected)!!.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello world", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * Renders text as a 240 × 240 QR code, with each set module black and the rest white, so the
     * scan path has a real code to decode.
     */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        return Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 240) for (y in 0 until 240) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun sharedImageSavedWithAutoDeleteLandsInMediaStoreAndSchedulesItsRemoval() {
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")!!.close()
        // Turns on automatic deletion of saved images before the share.
        runBlocking { app.settingsStore.edit { it[booleanPreferencesKey("key_inspire_delay_remove_image")] = true } }
        val activity = shareImage(qrCode("save me"))
        contentButton(activity, R.id.btn_save_image).performClick()
        settle()

        // Exactly one row is inserted, into external images, with a display name whose suffix
        // carries the delete delay.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertTrue(insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith("_deleteAfterMinutes_5.jpg"))
        // The removal is queued as work tagged with the worker's class name, and exactly one such
        // entry must exist.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(DeleteImageWorker::class.java.name).get()
        assertEquals(1, work.size)
    }

    @Test
    fun scanQrShowsTheCodesTextAsWords() {
        val activity = shareImage(qrCode("https://example.org/qr"))
        contentButton(activity, R.id.scanQR).performClick()
        settle()
        // currentContent holds the decoded text in parts; joined without separators, they must
        // equal the encoded text.
        val content = activity.findViewById<InspireContentView>(R.id.participleView)!!.currentContent
        assertEquals("https://example.org/qr", content!!.joinToString(""))
    }

    @Test
    fun shareImageSendsItThroughTheFileProviderInsideTheChooser() {
        val activity = shareImage(qrCode("share me"))
        contentButton(activity, R.id.btn_share).performClick()
        settle()
        // The next started activity is a chooser wrapping a send intent.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream points into the app's file provider, under images with a fixed file name, and
        // the screen finishes after sharing.
        assertEquals("content://${app.packageName}.fileprovider/images/shared_image.jpg", stream.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pinImageWithoutTheProfessionalEditionShowsTheRefusal() {
        val activity = shareImage(qrCode("pin me"))
        contentButton(activity, R.id.btn_pin_image).performClick()
        settle()
        // The refusal is read from the latest toast.
        assertEquals("Pin图片功能仅在Pro版本可用", ShadowToast.getTextOfLatestToast())
        // the pin path would hand the image on and close the screen
        assertFalse(activity.isFinishing)
    }
}
