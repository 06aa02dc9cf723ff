/*
 * The README's start command: launches one manifest component under Robolectric, follows the
 * activities it starts inside this app, prints the visible text of the screen that results in
 * draw order, and writes a PNG of it to target/screens/. Not a test; run with -Dtest=StartProgram.
 */
package com.evrorio.gesture_evo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun start() {
        var intent = startIntent()
        var activity: Activity? = null
        repeat(5) {
            val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)
                ?.activityInfo?.let { android.content.ComponentName(it.packageName, it.name) }
                ?: error("nothing in the manifest handles $intent")
            intent.component = component
            println("start: $intent ${intent.extras?.keySet()?.associateWith { k -> intent.extras?.get(k) } ?: ""}")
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
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        return intent
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(activity: Activity) {
        println("screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        printText(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${out.absolutePath}")
    }

    private fun printText(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
