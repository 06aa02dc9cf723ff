/*
 * Draws three words at known spots on a white bitmap and checks that MlKitOcr.detect returns them
 * in reading order, with a box around each. NATIVE graphics mode makes Robolectric actually
 * rasterise the text, so the recogniser has real pixels to read.
 */
package com.evrorio.gesture_evo.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MlKitOcrTest {
    @Test
    fun wordsComeBackInReadingOrder() = runBlocking {
        val bitmap = Bitmap.createBitmap(900, 400, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { color = Color.BLACK; textSize = 48f; isAntiAlias = true }
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawText("Hello", 40f, 100f, paint)
            drawText("快速搜索", 40f, 330f, paint)
            drawText("Gesture", 600f, 215f, paint)
        }
        val nodes = MlKitOcr.detect(bitmap)
        // "Gesture" sits between the other two, at baseline 215 against 100 and 330, so the
        // expected order follows the page from top to bottom rather than the drawing order.
        assertEquals(listOf("Hello", "Gesture", "快速搜索"), nodes.map { it.content })
        // Each box lies around its word: "Gesture" starts near x 600 and sits on its baseline 215.
        assertEquals(true, nodes[1].bound.left in 590..610 && nodes[1].bound.bottom in 210..230)
    }
}
