/*
 * Follows the crash path: an exception left uncaught on a worker thread must start
 * CrashShowActivity with the stack trace as its "msg" extra. The screen is then built from that
 * recorded intent and must show the trace, the app version and a button that saves the text. The
 * first test passes only if the application has set up an uncaught-exception handler that starts
 * this activity.
 */
package com.evrorio.gesture_evo.utils

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    @Test
    fun uncaughtExceptionOpensCrashScreenWithStackTrace() {
        // The thread dies with the exception, and join waits until the handler has run, so the
        // started intent is recorded before it is read.
        val thread = Thread { throw IllegalStateException("boom from worker") }
        thread.start()
        thread.join()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(CrashShowActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(CrashShowActivity::class.java, started).setup().get()
        val text = activity.findViewById<TextView>(R.id.msg)!!.text.toString()
        assertTrue(text, text.contains("IllegalStateException: boom from worker"))
        // The test class name must appear because the trace includes the frame of the lambda
        // defined in this class.
        assertTrue(text, text.contains("CrashHandlerTest"))
    }

    @Test
    fun emptyMessageKeepsLayoutText() {
        // An empty extra must not replace the layout's default text, which is the crash_msg
        // string.
        val intent = Intent(app, CrashShowActivity::class.java).putExtra("msg", "")
        val activity = Robolectric.buildActivity(CrashShowActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.crash_msg), activity.findViewById<TextView>(R.id.msg)!!.text.toString())
    }

    @Test
    fun theScreenShowsTheVersionAndItsButtonWritesTheMessageToDocuments() {
        val intent = Intent(app, CrashShowActivity::class.java).putExtra("msg", "trace line")
        val activity = Robolectric.buildActivity(CrashShowActivity::class.java, intent).setup().get()
        assertEquals("1.0", activity.findViewById<TextView>(R.id.version)!!.text.toString())

        // Robolectric's resolver, with no media store, numbers inserted rows from this id plus 1
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(0)
        val written = ByteArrayOutputStream()
        // The output stream is registered at row 1 of the external files URI, so whatever the
        // button writes through the resolver lands in the written buffer.
        shadowOf(app.contentResolver).registerOutputStream(
            Uri.parse(MediaStore.Files.getContentUri("external").toString() + "/1"), written)
        activity.findViewById<View>(R.id.backup)!!.performClick()
        // single() also fails if the click inserted more than one row, and that row must point at
        // the Documents directory.
        val row = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertEquals(Environment.DIRECTORY_DOCUMENTS, row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("trace line", written.toString())
    }
}
