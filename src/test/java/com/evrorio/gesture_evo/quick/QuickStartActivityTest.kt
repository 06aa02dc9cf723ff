/*
 * Exercises the quick-start launcher activity against a seeded app table and Robolectric's package
 * manager. seed stores the keyboard type and three launcher apps with open counts 1, 3 and 9. open
 * builds the activity and settles it. type and func press keyboard views by their labels or
 * function. The tests check the order of matched results, the input prompt, launching by tap or
 * Enter, backspace and long-press clear, the T9 layout, and that the card comes back where it was
 * dragged.
 */
package com.evrorio.gesture_evo.quick

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.core.view.allViews
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.models
import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.clearDBAPP
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.quick.ui.FuncEnum
import com.evrorio.gesture_evo.quick.ui.KeyboardFuncView
import com.evrorio.gesture_evo.quick.ui.KeyboardLetterView
import com.evrorio.gesture_evo.quick.ui.KeyboardType
import com.evrorio.gesture_evo.utils.settingsStore
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QuickStartActivityTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    // 微信 and 微博 both match "qe" (pinyin weixin / weibo on the double-key board); 设置 does not
    private fun seed(keyboardType: KeyboardType = KeyboardType.DOUBLE_KEY) = runBlocking {
        // The keyboard type is stored by its enum name before open, so the activity reads it when
        // it is created.
        app.settingsStore.edit { it[stringPreferencesKey("keyboard_type")] = keyboardType.name }
        // The table is cleared first so rows from earlier tests cannot join the results.
        clearDBAPP()
        for ((name, pkg, opens) in listOf(Triple("微信", "com.tencent.mm", 1L), Triple("微博", "com.sina.weibo", 3L), Triple("设置", "com.android.settings", 9L))) {
            // Open counts 1, 3 and 9 decide the order of results. Every row gets FLAG_LAUNCHER.
            insertDB(APPModel(name, pkg).apply { setState(APPModel.FLAG_LAUNCHER, true); openCount = opens })
            val main = ComponentName(pkg, "$pkg.Main")
            // Registers a MAIN/LAUNCHER activity for each package, so a launch intent for that
            // package can resolve.
            shadowOf(app.packageManager).addActivityIfNotPresent(main)
            shadowOf(app.packageManager).addIntentFilterForActivity(main,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    private fun open() = Robolectric.buildActivity(QuickStartActivity::class.java).setup().get().also { settle() }

    /**
     * Ten rounds of 100 ms of looper time, each with a short real sleep, so delayed posts and
     * background database work can finish.
     */
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    private fun QuickStartActivity.type(vararg keys: String, t9: Boolean = false) = keys.forEach { key ->
        binding.keyboard.allViews.filterIsInstance<KeyboardLetterView>()
            .first { (if (t9) it.topText else it.leftText) == key }.performClick()
        settle()
    }

    private fun QuickStartActivity.func(f: FuncEnum) =
        binding.keyboard.allViews.filterIsInstance<KeyboardFuncView>().first { it.func == f }

    /**
     * Gives the package names in the adapter's current order. An unset model list reads as empty.
     */
    private val QuickStartActivity.results get() = binding.appRecycler.models.orEmpty().map { (it as APPModel).pkgName }

    private fun QuickStartActivity.prompt() = findViewById<android.widget.TextView>(R.id.inputPrompt)!!.text.toString()

    /**
     * nextStartedActivity consumes the recorded intent, so each call returns the next start or
     * null.
     */
    private fun startedPackage() = shadowOf(app).nextStartedActivity?.component?.packageName

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun typingListsMatchingAppsMostOpenedFirstAndNoMatchListsNone() {
        seed()
        val activity = open()
        activity.type("Q", "E")
        // Most opened first: the app opened 3 times comes before the one opened once. The app
        // opened 9 times does not match and is left out.
        assertEquals(listOf("com.sina.weibo", "com.tencent.mm"), activity.results)
        // Each double key contributes both of its letters to the prompt, with an apostrophe
        // between keys.
        assertEquals("QW'ER", activity.prompt())

        // the keyboard and the result list, drawn
        val root = activity.window.decorView
        // Draws the whole decor view into a bitmap and saves it as a PNG under target/screens. The
        // drawing relies on the NATIVE graphics mode set on this test.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens/QuickStartActivity-typed.png").apply { parentFile!!.mkdirs() }
            .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // No seeded name matches the third key, so the list empties.
        activity.type("L")
        assertEquals(emptyList<String>(), activity.results)
    }

    @Test
    fun tappingAnAppStartsItAndCountsTheOpen() {
        seed()
        val activity = open()
        activity.type("Q", "E")
        // Position 1 holds the less-opened of the two matches.
        activity.binding.appRecycler.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<android.view.View>(R.id.icon)!!.performClick()
        settle()
        assertEquals("com.tencent.mm", startedPackage())
        // Launching raises the stored open count from 1 to 2.
        assertEquals(2L, runBlocking { getAPPDao().findByPkg("com.tencent.mm")!!.openCount })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun enterOpensTheFirstResult() {
        seed()
        val activity = open()
        activity.type("Q", "E")
        activity.func(FuncEnum.ENTER).performClick()
        settle()
        // Enter launches position 0, the most opened match.
        assertEquals("com.sina.weibo", startedPackage())
    }

    @Test
    fun backspaceDeletesOneKeyAndLongPressClearsAll() {
        seed()
        val activity = open()
        activity.type("Q", "E", "L")
        assertEquals(emptyList<String>(), activity.results)
        // One backspace removes only the last key, which brings back the two-key prompt and its
        // results.
        activity.func(FuncEnum.BACKSPACE).performClick()
        settle()
        assertEquals("QW'ER", activity.prompt())
        assertEquals(listOf("com.sina.weibo", "com.tencent.mm"), activity.results)
        // A long press clears both the visible prompt and the keyboard's stored keys.
        activity.func(FuncEnum.BACKSPACE).performLongClick()
        settle()
        assertEquals("", activity.prompt())
        assertEquals("", activity.binding.keyboard.getInputKeys())
    }

    @Test
    fun storedT9TypeShowsTheT9KeysAndSearchesT9Codes() {
        seed(KeyboardType.T9)
        val activity = open()
        assertEquals(KeyboardType.T9, activity.binding.keyboard.keyboardType)
        // 微博 has the initials wb, 92 on a phone keypad
        activity.type("9", "2", t9 = true)
        // Only one seeded app has initials that map to 9 and 2.
        assertEquals(listOf("com.sina.weibo"), activity.results)
    }

    @Test
    fun theCardReopensWhereItWasDragged() {
        seed()
        val activity = open()
        val card = activity.binding.quickStart
        val start = SystemClock.uptimeMillis()
        // Down at y 600, then move and up at y 400, drags the bar up by 200 px. All three events
        // share one down time.
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -200f, MotionEvent.ACTION_UP to -200f)) {
            activity.binding.dragBarFrameLayout.dispatchTouchEvent(MotionEvent.obtain(start, start, action, 100f, 600f + dy, 0))
        }
        settle()
        val dragged = card.x to card.y
        activity.finish()

        val again = open().binding.quickStart
        // A fresh activity must place the card at the same x and y, so the position is kept across
        // instances.
        assertEquals(dragged, again.x to again.y)
    }
}
