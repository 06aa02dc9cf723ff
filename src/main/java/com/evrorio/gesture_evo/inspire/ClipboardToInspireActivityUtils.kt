/*
 * Routes an incoming intent to one of several clipboard or share actions and finishes the host
 * activity at the end of each handled path. Shared text or images and the inspire action hand data
 * to InspireContentActivity through InspireDataHolder, and search opens a deep link. Pin decodes
 * clipboard content and posts an InspireEvent from an IO coroutine bound to the activity
 * lifecycle, while saveImage copies the clipboard image to the gallery. uriToBitmap is the shared
 * decoder and returns null rather than throwing.
 */
package com.evrorio.gesture_evo.inspire

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.InspireEvent
import com.evrorio.gesture_evo.utils.ClipboardUtils
import com.evrorio.gesture_evo.utils.GalleryImageManager
import com.evrorio.gesture_evo.utils.ToastHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClipboardToInspireActivityUtils(val activity: AppCompatActivity) {
    /**
     * Clipboard reads, toasts and gallery saves use the application context, while starting
     * activities and resolving content use the activity itself.
     */
    private val applicationContext: Context = activity.applicationContext

    fun handleIntent(intent: Intent?) {
        // Share intents are classified by their declared MIME prefix alone, so an ACTION_SEND
        // carrying both text and a stream is handled by its type.
        if (intent?.action == Intent.ACTION_SEND && intent.type?.startsWith("text/") == true) {
            val text = intent.getStringExtra(Intent.EXTRA_TEXT)
            launcherInspire(null, text)
        } else if (intent?.action == Intent.ACTION_SEND && intent.type?.startsWith("image/") == true) {
            val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            // A missing or undecodable stream yields a null bitmap, and Inspire is still opened
            // with no new data.
            launcherInspire(imageUri?.let { uriToBitmap(it) }, null)
        } else if (intent != null) {
            val clipAction = intent.getStringExtra("clipAction")
            when (clipAction) {
                "search" -> {
                    val text = ClipboardUtils.getText(applicationContext)
                    val uri = Uri.Builder()
                        .scheme("searchevo")
                        .authority("main")
                        .path("/search")
                        .appendQueryParameter("query", text)
                        .build()
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    activity.finish()
                }

                "inspire" -> {
                    val imageUri = ClipboardUtils.getImage(applicationContext)
                    // Both image and text are read, so Inspire may receive either, both or
                    // neither.
                    val bitmap = imageUri?.let { uriToBitmap(it) }
                    val text = ClipboardUtils.getText(applicationContext)
                    launcherInspire(bitmap, text)
                }

                "translate" -> {
                    val text = ClipboardUtils.getText(applicationContext)
                    InspireHelperUtils.translateText(activity, text)
                    activity.finish()
                }

                "pin" -> {
                    // An image on the clipboard takes precedence; text is pinned only when no
                    // image is present.
                    if (ClipboardUtils.hasImage(applicationContext)) {
                        handleImage(ClipboardUtils.getImage(applicationContext))
                    } else {
                        handleText(ClipboardUtils.getText(applicationContext))
                    }

                }

                "saveImage" -> {
                    ClipboardUtils.getImage(applicationContext)
                        ?.let { GalleryImageManager.saveUriImageToGallery(applicationContext, it) }
                    activity.finish()
                }
            }
        }
    }


    /**
     * Content travels through the shared InspireDataHolder rather than intent extras; a null
     * argument skips its assignment, so any value left there earlier stays in place.
     */
    private fun launcherInspire(bitmap: Bitmap?, text: String?) {
        val intent = Intent(applicationContext, InspireContentActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        bitmap?.let {
            InspireDataHolder.screenshotBitmap = it
        }
        text?.let {
            InspireDataHolder.accessibilityContent = mutableListOf(it)
        }
        activity.startActivity(intent)
        activity.finish()
    }

    private fun handleText(text: String?) {
        // Null and empty text both show the toast and finish without posting an event.
        if (!text.isNullOrEmpty()) {
            // The event is produced on an IO coroutine in the activity's lifecycle scope, and
            // finish is called only after it is posted.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                Log.d("PinClipboardActivity", "handleText: $text")
                val inspireEvent = InspireEvent(text = text)
                EventBusManager.produceInspireEvent(inspireEvent)
                activity.finish()
            }
        } else {
            ToastHelper.showInUIThread(applicationContext, "没有获取到内容")
            activity.finish()
        }
    }

    private fun handleImage(imageUri: Uri?) {
        if (imageUri != null) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val bitmap = uriToBitmap(imageUri)
                    if (bitmap != null) {
                        Log.d("PinClipboardActivity", "handleImage: success")
                        val inspireEvent = InspireEvent(image = bitmap)
                        EventBusManager.produceInspireEvent(inspireEvent)
                    } else {
                        ToastHelper.showInUIThread(applicationContext, "无法读取图片")
                    }
                } catch (e: Exception) {
                    Log.e("PinClipboardActivity", "Error handling image", e)
                    ToastHelper.showInUIThread(applicationContext, "处理图片时出错")
                } finally {
                    activity.finish()
                }
            }
        } else {
            ToastHelper.showInUIThread(applicationContext, "没有获取到图片")
            activity.finish()
        }
    }


    private fun uriToBitmap(uri: Uri): Bitmap? {
        return try {
            // ImageDecoder exists from API 28; older devices fall back to the MediaStore helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(activity.contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
            }
        } catch (e: Exception) {
            Log.e("PinClipboardActivity", "Error converting URI to Bitmap", e)
            null
        }
    }
}
