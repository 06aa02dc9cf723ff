/*
 * Gathers the actions run on captured text and images: opening the first web link found in text,
 * saving, sharing, copying and pinning bitmaps, scanning barcodes, and handing text to a
 * translation or search target. Settings come from the settingsStore DataStore and are read once
 * per call with first(), so a changed setting applies from the next call on. The plain functions
 * that need a suspend read start their own Main-thread coroutine, while the suspend ones switch to
 * Main only to show toasts, so callers may run them off the main thread. Sharing and clipboard
 * copies write the bitmap to a fixed file in the cache images folder and expose it through the
 * package's FileProvider.
 */
package com.evrorio.gesture_evo.inspire

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.settings.ui.DomainAppManager
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.GalleryImageManager
import com.evrorio.gesture_evo.utils.GestureActionLink
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.settingsStore

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Holds no state of its own, so its functions can be called in any order.
 */
object InspireHelperUtils {
    /**
     * 从URL中提取域名
     */
    private fun extractDomainFromUrl(url: String): String? {
        return try {
            val normalizedUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "https://$url"
            } else {
                url
            }
            val urlObj = URL(normalizedUrl)
            urlObj.host
        } catch (e: Exception) {
            null
        }
    }
    /**
     * 从文本中提取第一个URL并打开
     * @param text 包含URL的文本
     * @return 是否成功打开URL
     */
    suspend fun extractAndOpenURL(context: Context, text: String): Boolean {
        val urlPattern = android.util.Patterns.WEB_URL
        val matcher = urlPattern.matcher(text)
        val urls = mutableListOf<String>()

        // Collects every WEB_URL match, though only the first one is used below.
        while (matcher.find()) {
            urls.add(matcher.group())
        }

        // Empty text, or text without a link, shows a toast on the main thread and returns false
        // without starting any app.
        if (urls.isEmpty()) {
            // 没有找到链接，显示Toast
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context,
                    "没有找到链接",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return false
        }

        val url = urls.first()
        val normalizedUrl = if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            "http://$url"
        } else {
            url
        }
        val domainAppManager = DomainAppManager(context)
        // The pair drives routing: a non-empty first (used as the package) with second (used as
        // the URI) hands the link to that app through an OTHER_LINK action link in freeform mode;
        // an empty first falls through to a normal view intent.
        val linkRedirect = domainAppManager.processLinkRedirect(normalizedUrl)

        Log.d("TAG", "extractAndOpenURL: ${linkRedirect.second}")
        if (linkRedirect.first.isNotEmpty()){
            val gestureActionLink = GestureActionLink()
            gestureActionLink.actionType = GestureActionType.OTHER_LINK
            gestureActionLink.addParams("uri", linkRedirect.second)
            gestureActionLink.addParams("pkg", linkRedirect.first)
            gestureActionLink.addParams("freeform", "true")

            val actionProxy = ActionProxy(context, gestureActionLink.buildLink())
            actionProxy.execute()
            return true
        }

        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl))
        // NEW_TASK is needed because the context may be a service rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Starting only when some activity resolves avoids an ActivityNotFoundException; otherwise
        // a toast is shown and false is returned.
        if (intent.resolveActivity(packageManager) != null){
            context.startActivity(intent)
            return true
        }
        // 有链接但是没有类型应用打开
        withContext(Dispatchers.Main) {
            Toast.makeText(
                context,
                "没有找到可以打开此链接的应用",
                Toast.LENGTH_SHORT
            ).show()
        }
        return false
    }

    suspend fun saveImageToGallery(context: Context, bitmap: Bitmap, isPress: Boolean): Uri? {
        return withContext(Dispatchers.IO) {
            // Reads the settings once on the IO dispatcher; a missing key counts as false.
            val preferences = context.settingsStore.data.first()
            val removeImage = preferences[booleanPreferencesKey("key_inspire_delay_remove_image")] ?: false
            // The delay passed on is 5 only when delayed removal is enabled and the save was not a
            // press action, e.g. enabled with isPress false gives 5, and isPress true gives 0.
            val removeImageDelay = if (removeImage && !isPress) 5L else 0L
            GalleryImageManager.saveImageToGalleryWithAutoDelete(context, bitmap, removeImageDelay)
        }
    }

    // 方法：分享文本
    fun shareText(context: Context, text: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The chooser also needs NEW_TASK for non-activity contexts. Since this function is
            // not suspend, the failure toast is posted through a fresh Main coroutine.
            context.startActivity(
                Intent.createChooser(shareIntent, "Share text").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, "Failed to share text", Toast.LENGTH_SHORT).show()
            }        }
    }

    // 方法：分享图片
    fun shareImage(context: Context, bitmap: Bitmap): Boolean {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // 保存Bitmap到临时文件
            val cacheDir = File(context.cacheDir, "images")
            cacheDir.mkdirs()
            // Every call overwrites the same JPEG, written at quality 100, so only the latest
            // shared image is kept on disk.
            val file = File(cacheDir, "shared_image.jpg")
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }


            // 使用 FileProvider
            val uri = androidx.core.content.FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // Grants the receiving app read access to the content URI, which it could not open
            // otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            context.startActivity(Intent.createChooser(shareIntent, "Share image").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // True means only that the chooser was started, not that anything was shared.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, "Failed to share image", Toast.LENGTH_SHORT).show()
            }
            return false
        }
    }

    // 将bitmap复制到剪贴板
    suspend fun copyBitmapToClipboard(context: Context, bitmap: Bitmap, showToast: Boolean = true) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val cacheDir = File(context.cacheDir, "images")
        cacheDir.mkdirs()
        // Uses its own PNG file beside the JPEG used for sharing; PNG is lossless, so the quality
        // value 90 is ignored.
        val file = File(cacheDir, "shared_image.png")
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()


            // 使用 FileProvider
            val uri = androidx.core.content.FileProvider.getUriForFile(context,
                "${context.packageName}.fileprovider",
                file)

            // 将URI复制到剪贴板
            val clip = ClipData.newUri(context.contentResolver, "Image", uri)
            // The clipboard holds a content URI, not pixel data, so pasting reads the cache file,
            // and the next copy overwrites that file.
            clipboard.setPrimaryClip(clip)
            // With showToast false a success is silent, but failures always toast.
            if (showToast) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "图片已复制到剪贴板", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "复制图片失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Both pin helpers need the GestureService itself and pass the content straight to
     * PictureFloating.build.
     */
    fun pinImage(context: GestureService, bitmap: Bitmap) {
        PictureFloating.build(context, bitmap)
    }

    fun pinText(context: GestureService, text: String) {
        PictureFloating.build(context, text)
    }

    fun scanQR(context: Context, bitmap: Bitmap): List<String>? {
        return try {
            // 检查并转换硬件位图
            val scanBitmap = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                bitmap.config == Bitmap.Config.HARDWARE) {
                bitmap.copy(Bitmap.Config.ARGB_8888, true)
            } else {
                bitmap
            }

            // 转换位图为ZXing可读取的格式
            val width = scanBitmap.width
            val height = scanBitmap.height
            // width * height ints hold the whole image, e.g. 1080 by 2400 needs 2,592,000 entries.
            val pixels = IntArray(width * height)
            scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

            // 尝试多种方法进行识别
            val sources = mutableListOf<LuminanceSource>()

            // 原始图像
            sources.add(RGBLuminanceSource(width, height, pixels))

            // 反相图像（处理黑底白码）
            val invertedSource = sources[0].invert()
            sources.add(invertedSource)

            // 灰度增强图像
            val enhancedPixels = IntArray(width * height)
            for (i in pixels.indices) {
                val pixel = pixels[i]
                // Standard luma weights turn each pixel into gray, e.g. pure red 255,0,0 gives 76
                // because 0.299 * 255 = 76.245 truncates to 76.
                val gray = (0.299 * android.graphics.Color.red(pixel) +
                        0.587 * android.graphics.Color.green(pixel) +
                        0.114 * android.graphics.Color.blue(pixel)).toInt()
                enhancedPixels[i] = android.graphics.Color.rgb(gray, gray, gray)
            }
            sources.add(RGBLuminanceSource(width, height, enhancedPixels))

            // 配置高级识别参数
            val reader = MultiFormatReader()
            // Limits decoding to QR, EAN-13, EAN-8 and Code 128, spends more effort with
            // TRY_HARDER, and reads text as UTF-8.
            val hints = mapOf(
                DecodeHintType.POSSIBLE_FORMATS to arrayListOf(
                    BarcodeFormat.QR_CODE,
                    BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8,
                    BarcodeFormat.CODE_128
                ),
                DecodeHintType.TRY_HARDER to true,
                DecodeHintType.CHARACTER_SET to "UTF-8"
            )

            // 尝试所有图像源
            for (source in sources) {
                // Only NotFoundException moves on to the next source; any other exception from
                // decode ends the scan through the outer catch, which toasts the message and
                // returns null.
                try {
                    val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                    val result = reader.decode(binaryBitmap, hints)
                    if (scanBitmap != bitmap) scanBitmap.recycle()
                    return EnglishTokenizer().tokenize(result.text.split("\n"))
                } catch (_: NotFoundException) {
                    // 继续尝试下一种
                }
            }

            // 尝试所有图像源
            for (source in sources) {
                try {
                    val binaryBitmap = BinaryBitmap(GlobalHistogramBinarizer(source))
                    val result = reader.decode(binaryBitmap, hints)
                    if (scanBitmap != bitmap) scanBitmap.recycle()
                    return EnglishTokenizer().tokenize(result.text.split("\n"))
                } catch (_: NotFoundException) {
                    // 继续尝试下一种
                }
            }

            // Reaching here means all six attempts found nothing, so a toast is shown and null is
            // returned rather than a list.
            if (scanBitmap != bitmap) scanBitmap.recycle()
            ToastHelper.showInUIThread(context, "未识别到二维码")
            null
        } catch (e: Exception) {
            ToastHelper.showInUIThread(context, "解码错误: ${e.message}")
            null
        }
    }

    fun translateText(context: Context, text: String) {
        // Runs in a new Main-scope coroutine so the DataStore read can suspend while the caller
        // returns at once.
        CoroutineScope(Dispatchers.Main).launch {
            val packageName = context.settingsStore.data.first()[stringPreferencesKey("key_translation_app")] ?: ""
            // An unset key reads as empty and only shows a toast.
            if (packageName.isEmpty()) {
                ToastHelper.showInUIThread(context, "未设置翻译应用")
                return@launch
            }
            val intent = Intent()
            intent.setPackage(packageName)
            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, clearing any
            // task it already has.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.setType("text/plain")
            // ACTION_PROCESS_TEXT with EXTRA_PROCESS_TEXT, limited by setPackage to the chosen
            // app, passes the text to that app's text-processing activity; a SecurityException is
            // dropped without any message.
            intent.setAction(Intent.ACTION_PROCESS_TEXT)
            intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text)
            try {
                context.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                ToastHelper.showInUIThread(context, "未找到翻译应用")
            } catch (_: SecurityException) {
            }
        }
    }

    fun searchText(context: Context, text: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // The text is URL-encoded as UTF-8, so spaces become plus signs.
            val encodeText = URLEncoder.encode(text, "UTF-8")
            val searchLink = context.settingsStore.data.first()[stringPreferencesKey("key_search_link")] ?: ""
            // A search link template takes priority over a search app. Every %s in it is replaced,
            // e.g. a template ending in q=%s with the text a b gives q=a+b.
            if (searchLink.isNotEmpty()) {
                try {
                    val uri = Uri.parse(searchLink.replace("%s", encodeText))
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }catch (e: Exception){
                    ToastHelper.showInUIThread(context, "link处理错误")
                    e.printStackTrace()
                }
            } else {
                val packageName = context.settingsStore.data.first()[stringPreferencesKey("key_search_app")] ?: ""
                if (packageName.isEmpty()) {
                    // With neither a template nor an app, the query goes to the app's own SEARCH
                    // action through ActionProxy; appendQueryParameter encodes the raw text
                    // itself.
                    val uri = Uri.Builder()
                        .scheme("gesture-evo")
                        .authority("action")
                        .appendPath(GestureActionType.SEARCH.toString())
                        .appendQueryParameter("query", text)
                        .build()
                    val link = uri.toString()
                    val actionProxy = ActionProxy(context, link)
                    actionProxy.execute()
                } else {
                    // The same text-processing intent as in translateText, aimed at the configured
                    // search app.
                    val intent = Intent()
                    intent.setPackage(packageName)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.setType("text/plain")
                    intent.setAction(Intent.ACTION_PROCESS_TEXT)
                    intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                    try {
                        context.startActivity(intent)
                    } catch (_: ActivityNotFoundException) {
                        ToastHelper.showInUIThread(context, "指定应用无法处理发送到文本")
                    } catch (_: SecurityException) {
                    }
                }
            }
        }

    }
}
