/*
 * Turns a share intent or a "clipAction" extra into one follow-up action, then closes itself. For
 * shared text or images, and for the "inspire" action, it stores the content in InspireDataHolder
 * and then starts InspireContentActivity. For "pin", it reads the clipboard, decodes it and
 * publishes an InspireEvent through EventBusManager on an IO coroutine. Other actions send
 * clipboard text to translation or a searchevo deep link, or save the clipboard image to the
 * gallery. Each recognised request ends in finish(), while an intent matching none of them leaves
 * the activity open.
 */
package com.evrorio.gesture_evo.inspire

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

class ClipboardToInspireActivity: AppCompatActivity(){

    /**
     * Handling runs from onResume, so every resume re-reads the current intent; posting to the
     * decor view defers it until the window's queue runs the task.
     */
    override fun onResume() {
        super.onResume()
        val decorView = window.decorView
        decorView.post {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent?){
        // Text shares are checked before image shares; a share of any other type falls through to
        // the clipAction switch below.
        if (intent?.action == Intent.ACTION_SEND && intent?.type?.startsWith("text/") == true) {
            val text = intent?.getStringExtra(Intent.EXTRA_TEXT)
            launcherInspire(null,text)
            return
        }

        if (intent?.action == Intent.ACTION_SEND && intent?.type?.startsWith("image/") == true) {
            val image = intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            // A missing URI or a failed decode passes a null bitmap, which launcherInspire treats
            // as no image.
            launcherInspire(image?.let { uriToBitmap(it) } ,null)
            return
        }

        when (intent?.getStringExtra("clipAction")) {
            "pin"-> {
                // An image on the clipboard wins over text, so text is pinned only when no image
                // is present.
                if (ClipboardUtils.hasImage(applicationContext)) {
                    handleImage(ClipboardUtils.getImage(applicationContext))
                    return
                }
                handleText(ClipboardUtils.getText(applicationContext))

            }
            "translate" -> {
                val text = ClipboardUtils.getText(applicationContext)
                InspireHelperUtils.translateText(this,text)
                finish()
            }
            "search" -> {
                val text = ClipboardUtils.getText(applicationContext)
                val keyUri = Uri.Builder()
                    .scheme("searchevo")
                    .authority("main")
                    .path("/search")
                    .appendQueryParameter("query", text)
                    .build()
                startActivity(Intent(Intent.ACTION_VIEW, keyUri))
                finish()
            }
            "inspire" -> {
                val imageUri =ClipboardUtils.getImage(applicationContext)
                // Both the image and the text are forwarded when present, so the inspire screen
                // can receive either or both.
                launcherInspire(if (imageUri!=null) uriToBitmap(imageUri) else null,ClipboardUtils.getText(applicationContext))
            }
            "saveImage" -> {
                val image = ClipboardUtils.getImage(applicationContext)
                if (image!=null){
                    GalleryImageManager.saveUriImageToGallery(applicationContext,image)
                }
                finish()
            }
        }
    }

    private fun launcherInspire(screenshotBitmap: Bitmap?,text:String?){
        Intent(applicationContext,InspireContentActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Null arguments leave the holder's earlier values untouched. For example, a text-only
            // call replaces accessibilityContent with a one-item list but keeps any older
            // screenshotBitmap.
            screenshotBitmap?.let { InspireDataHolder.screenshotBitmap = it }
            text?.let { InspireDataHolder.accessibilityContent = listOf(it) }
            startActivity(this)
            finish()
        }
    }
    private fun handleText(text: String?) {
        if (!text.isNullOrEmpty()) {
            // A null or empty string skips the coroutine and shows a toast instead.
            lifecycleScope.launch(Dispatchers.IO) {
                // Clipboard text may hold secrets; log only its length
                Log.d("PinClipboardActivity", "handleText: length=${text.length}")
                EventBusManager.produceInspireEvent(InspireEvent(text = text))
                finish()
            }
        } else {
            ToastHelper.showInUIThread(applicationContext, "没有获取到内容")
            finish()
        }
    }

    private fun handleImage(uri: Uri?) {
        if (uri == null) {
            ToastHelper.showInUIThread(applicationContext, "没有获取到图片")
            finish()
            return
        }

        // Decoding runs off the main thread, and the finally block closes the activity whether the
        // decode succeeded, returned null or threw.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val bitmap = uriToBitmap(uri)
                if (bitmap != null) {
                    Log.d("PinClipboardActivity", "handleImage: success")
                    EventBusManager.produceInspireEvent(InspireEvent(image = bitmap))
                } else {
                    ToastHelper.showInUIThread(applicationContext, "无法读取图片")
                }
            } catch (e: Exception) {
                Log.e("PinClipboardActivity", "Error handling image", e)
                ToastHelper.showInUIThread(applicationContext, "处理图片时出错")
            } finally {
                finish()
            }
        }
    }

    /**
     * API 28 and above decode through ImageDecoder, and older versions use MediaStore.getBitmap.
     * Any exception is logged and turned into null, which callers treat as a failed read.
     */
    private fun uriToBitmap(uri: Uri): Bitmap? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            }
        } catch (e: Exception) {
            Log.e("PinClipboardActivity", "Error converting URI to Bitmap", e)
            null
        }
    }
}
