/*
 * Checks that an image saved with auto-delete stays in the media store for a while and is removed
 * once the scheduled WorkManager job runs. The test advances Robolectric's main looper clock to
 * reach the delay instead of waiting in real time.
 */
package com.evrorio.gesture_evo.utils

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// WorkManager's clock is System.currentTimeMillis; instrumented, it follows Robolectric's clock.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["androidx.work"])
class GalleryImageManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Counts the rows the resolver returns for the saved uri: 1 means the image is still stored.
     */
    private fun stored(uri: Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use { it.count }

    @Test(timeout = 30_000)
    fun imageSavedWithAutoDeleteIsRemovedWhenTheWorkerRuns() {
        // Android creates the manifest's providers as the process starts; Robolectric when first asked.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")!!.close()
        // A small 8 by 8 bitmap is enough; 5 is the delay handed to the manager, and the returned
        // uri must not be null.
        val uri = GalleryImageManager.saveImageToGalleryWithAutoDelete(
            app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 5)!!
        val looper = shadowOf(Looper.getMainLooper())
        // After four simulated minutes the image must still be there.
        looper.idleFor(Duration.ofMinutes(4))
        assertEquals(1, stored(uri))
        // Each pass advances the clock ten seconds and sleeps so the worker's background thread
        // can run; the 30-second test timeout ends the loop if the row is never removed.
        while (stored(uri) == 1) {
            looper.idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }
    }
}
