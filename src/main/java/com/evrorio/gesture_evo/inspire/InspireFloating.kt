/*
 * Runs a full-screen overlay on which the user drags a rectangle, then turns that rectangle into
 * an action on the screen content beneath it. Constructing the class adds the overlay window at
 * once, hidden, and installs the callback that InspireView calls when a drag ends. A finished drag
 * is resolved to a screen region, either as drawn or from the accessibility nodes it touches. The
 * text of those nodes and a cropped screenshot are then gathered at the same time into
 * InspireDataHolder before InspireContentActivity starts. The pin, save and share actions instead
 * crop a fresh screenshot and hand the bitmap to InspireHelperUtils, and show and hide only switch
 * the view's visibility.
 */
package com.evrorio.gesture_evo.inspire

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.inspire.ui.InspireView
import com.evrorio.gesture_evo.inspire.ui.InspireViewCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The GestureService serves three roles here: it is the Context, it is the coroutine scope behind
 * every context.launch, and it is the source of takeScreenshot.
 */
class InspireFloating(private val context: GestureService) {
    /**
     * The theme wrapper lets the themed attributes in the layout resolve. The first access happens
     * inside initFloatingWindow.
     */
    internal val inspireView: InspireView by lazy {
        LayoutInflater.from(
            ContextThemeWrapper(
                context,
                R.style.Theme_GestureEVO
            )
        ).inflate(R.layout.inspire_view, null) as InspireView
    }

    private val windowManager: WindowManager by lazy {
        (context.getSystemService(Service.WINDOW_SERVICE) as WindowManager)
    }
    /**
     * There is one LayoutParams instance, filled once by initFloatingWindow and never changed
     * after that.
     */
    private val layoutParams = WindowManager.LayoutParams()

    private var contentJob: Job? = null

    /**
     * The window must be added before the callback is set, because initInspireView assumes the
     * view already exists.
     */
    init {
        initFloatingWindow()
        initInspireView()
    }

    private fun initFloatingWindow() {
        // Android accepts this window type only from an accessibility service, and such a window
        // needs no separate overlay permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
        layoutParams.format = PixelFormat.RGBA_8888
        // NOT_FOCUSABLE leaves key input with the app below. LAYOUT_IN_SCREEN and NO_LIMITS let
        // the overlay also cover the system bars.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Because the window is full screen and anchored top-left, the overlay's coordinates match
        // the screen's, so a selection can be used directly to crop a screenshot.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.TOP or Gravity.START
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The view is added once. Later calls only change its visibility.
        windowManager.addView(inspireView, layoutParams)
    }

    private fun initInspireView() {
        // The view starts hidden, so it captures no touches until show is called.
        inspireView.visibility = View.GONE
        inspireView.inspireViewCallBack = object : InspireViewCallBack {

            // This guard stays set until the processing launched below has finished.
            var taskRunning = false
            override fun onDragUp(dragSelectRect: Rect) {
                if (taskRunning)
                {
                    Log.d("onDragUp", "onDragUp: taskRunning")
                    return
                }
                taskRunning = true
                Log.d("onDragUp", "onDragUp: $dragSelectRect")
                val rectTooSmallWidth = inspireView.rectTooSmallWidth(dragSelectRect)
                val rectTooSmallHeight = inspireView.rectTooSmallHeight(dragSelectRect)

                // The rectTooSmall checks select one of three cases: too small both ways, large
                // enough both ways, or too small in only one direction.
                if (rectTooSmallWidth && rectTooSmallHeight) {
                    // Selection too small in both directions: pick the smallest node that clearly encloses it
                    context.launch {
                        // The threshold is 1.2 times the selection's area. For example, a 100x50
                        // drag gives 6000, so a node of area 8000 beats one of 20000. If no node
                        // passes, nothing is processed and the overlay stays as it is.
                        val list = context.getScreenView(dragSelectRect, true)
                        var matchedView = list.filter { screenNodeInfo ->
                            screenNodeInfo.area > (dragSelectRect.height() * dragSelectRect.width() * 1.2)
                        }.minByOrNull { it.area }
                        matchedView?.let {
                            processScreenContent(it.bound)
                            contentJob?.join()
                        }
                    }.invokeOnCompletion { taskRunning = false }
                } else if (!rectTooSmallWidth && !rectTooSmallHeight)
                {
                    // A rectangle that is large enough both ways is used exactly as drawn.
                    processScreenContent(dragSelectRect)
                    contentJob?.invokeOnCompletion { taskRunning = false }
                }
                else {
                    // Selection too small in one direction: use the union of the nodes it touches
                    context.launch {
                        val list = context.getScreenView(dragSelectRect, false)
                        if (list.isNotEmpty()) {
                            val unionRect = Rect()
                            // Each node's bounds are merged in turn. For example, (0,0,100,40) and
                            // (0,50,80,90) become (0,0,100,90). An empty node list launches
                            // nothing.
                            var isFirst = true
                            list.forEach { screenNodeInfo ->
                                val bounds = screenNodeInfo.bound
                                if (isFirst) {
                                    unionRect.set(bounds)
                                    isFirst = false
                                } else {
                                    unionRect.union(bounds)
                                }
                            }
                            processScreenContent(unionRect)
                            contentJob?.join()
                        }
                    }.invokeOnCompletion { taskRunning = false }
                }
            }

            // Cancelling only hides the overlay and keeps no data.
            override fun onDragCancel() {
                hide()
            }

            override fun onPinImage(dragSelectRect: Rect) {
                // takeScreenShot has already hidden the view by this point, so the extra hide here
                // changes nothing.
                takeScreenShot(dragSelectRect) { img ->
                    InspireHelperUtils.pinImage(context, img)
                    hide()
                }
            }

            // The isPress value is passed straight to saveImageToGallery.
            override fun onSaveImage(dragSelectRect: Rect, isPress: Boolean) {
                takeScreenShot(dragSelectRect) { img ->
                    context.launch {
                        InspireHelperUtils.saveImageToGallery(context, img, isPress)
                        hide()
                    }
                }
            }

            // A press copies the image to the clipboard. Any other input opens sharing.
            override fun onSharImage(dragSelectRect: Rect, isPress: Boolean) {
                takeScreenShot(dragSelectRect) { img ->
                    if (isPress) {
                        context.launch {
                            InspireHelperUtils.copyBitmapToClipboard(context, img)
                            hide()
                        }
                    } else {
                        InspireHelperUtils.shareImage(context, img)
                        hide()
                    }
                }
            }

        }
    }

    /**
     * The whole screen is captured on the IO dispatcher and then cropped. If the crop returns
     * null, the method exits silently and the callback never runs.
     */
    private fun takeScreenShot(dragSelectRect: Rect, callback: (Bitmap) -> Unit) {
        context.launch(Dispatchers.IO) {
            val bitmap = context.takeScreenshot()
            if (bitmap != null) {
                val cropByRect = bitmap.cropByRect(dragSelectRect) ?: run {
                    return@launch
                }
                // The overlay is hidden before the callback runs, and both happen on the main
                // thread.
                withContext(Dispatchers.Main) {
                    hide()
                    callback(cropByRect)
                }
            } else {
                // When no screenshot is taken, a short toast is shown instead.
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        "截图失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun processScreenContent(dragSelectRect: Rect) {
        // hide posts its work to the view, so it can be called safely from this background
        // dispatcher.
        contentJob = context.launch(Dispatchers.Default) {
            hide()
            try{
                // Both jobs run at the same time. Both are awaited before the activity starts, so
                // the activity reads complete data from the holder.
                val accessibilityJob = async {
                    val asList = mutableListOf<String>()
                    val screenContent = context.getScreenContent(dragSelectRect)
                    screenContent.forEach {
                        // Nodes with null content are skipped.
                        it.content?.let { it1 -> asList.add(it1) }
                    }
                    InspireDataHolder.accessibilityContent = asList
                }

                val takeScreenshotJob = async {
                    val screenshot = context.takeScreenshot()
                    // When the screenshot is null, the holder's bitmaps are left unchanged.
                    if (screenshot != null) {
                        InspireDataHolder.rawScreenshotBitmap = screenshot
                        InspireDataHolder.screenshotBitmap = screenshot.cropByRect(dragSelectRect)
                    }
                }
                accessibilityJob.await()
                takeScreenshotJob.await()
                // The holder gets its own copy of the rectangle, so later changes to the caller's
                // Rect do not affect it.
                InspireDataHolder.dragRect = Rect()
                InspireDataHolder.dragRect?.set(dragSelectRect)
                launchInspireContentActivity()
            } catch (e:Exception){
                InspireDataHolder.clear()
            }

        }
    }


    private fun launchInspireContentActivity() {
        val intent = Intent(context, InspireContentActivity::class.java)
        // NEW_TASK is required when an activity is started from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }


    /**
     * The work is posted to the view's thread, so this can be called from any thread. The return
     * value is the result of post, which reports whether the work was queued.
     */
    fun hide(): Boolean {
        return inspireView.post {
            inspireView.visibility = View.GONE

        }
    }

    /**
     * This resets the glow and the floating button before checkIsNeedDoubleCheck runs in a
     * coroutine.
     */
    fun show(): Boolean {
        return inspireView.post {
            inspireView.visibility = View.VISIBLE
            inspireView.showGlowEdge()
            inspireView.showScreenShotFab(0)
            context.launch {
                inspireView.checkIsNeedDoubleCheck()
            }
        }
    }

    /**
     * The view is changed directly and onDragUp runs synchronously, so this method must be called
     * on the main thread.
     */
    fun show(rect: Rect) {
        inspireView.visibility = View.VISIBLE
        inspireView.dragSelectRect.set(rect)
        inspireView.inspireViewCallBack.onDragUp(rect)
    }

    /**
     * This shows the given rectangle as the current selection and returns the view to selection
     * mode through reSelect, without running onDragUp.
     */
    fun showByReselect(rect: Rect) {
        inspireView.visibility = View.VISIBLE
        inspireView.showGlowEdge()
        inspireView.dragSelectRect.set(rect)
        inspireView.reSelect()
    }

}
