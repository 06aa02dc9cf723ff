/*
 * Inflates every compiled view binding so that a layout and its binding cannot drift apart. The
 * binding directory is found through ActivityCrashBinding's class file, and each class's static
 * inflate is called by reflection. All failures go into one string, so a single assertion lists
 * every broken layout. A second check makes sure about_bottomsheet holds each listed id.
 */
package com.evrorio.gesture_evo.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evrorio.gesture_evo.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    /**
     * One AppCompatActivity supplies the inflater and context for every inflation in a test.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun everyBindingInflatesItsLayout() {
        // Every binding class compiled into the build; a missing id or a wrong view class makes
        // its bind() throw.
        val dir = File(ActivityCrashBinding::class.java.getResource("ActivityCrashBinding.class")!!.toURI()).parentFile!!
        // Only names ending in Binding.class are kept.
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // Fewer than 61 names means the directory lookup found the wrong place. The names
        // themselves are the message.
        assertTrue(names.toString(), names.size > 60)
        val failures = names.sorted().mapNotNull { name ->
            val inflate = Class.forName("com.evrorio.gesture_evo.databinding.$name").getMethod(
                "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
            )
            // Reflection wraps a thrown exception, so its cause is reported. Passing false keeps
            // each view out of the FrameLayout.
            runCatching { inflate.invoke(null, activity.layoutInflater, FrameLayout(activity), false) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Comparing against the empty string makes a failure print every message at once.
        assertEquals("", failures.joinToString("\n"))
    }

    @Test
    fun aboutSheetHoldsTheViewsAboutViewLooksUp() {
        val root = activity.layoutInflater.inflate(R.layout.about_bottomsheet, FrameLayout(activity), false)
        for (id in listOf(
            R.id.version_name, R.id.new_version_available, R.id.update_container, R.id.btn_update,
            R.id.btn_ignore_update, R.id.email, R.id.btn_alipay, R.id.btn_wechat
        )) {
            // The resource name is the message, so a missing view is reported by its id.
            assertNotNull(activity.resources.getResourceName(id), root.findViewById(id))
        }
    }
}
