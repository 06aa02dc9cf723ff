/*
 * Shows a full-height bottom sheet that downloads a JSON list of shortcuts, keeps only those whose
 * target app is found in APPDao, and lets the user search, preview or pick one. show() builds the
 * dialog, list and search box before loadShortcuts fills fullShortcutList on a coroutine. Both the
 * initial load and every search result replace the list's models through setModels. Picking an
 * item passes its ShortcutModel to selectShortcutCallback and closes the sheet.
 */
package com.evrorio.gesture_evo.settings.ui

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.icon.IconHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Builds a new dialog on each show() call, so one instance should not be shown twice at the same
 * time.
 */
class OnlineShortcutSheet(
    private val activity: AppCompatActivity,
    private val coroutineScope: LifecycleCoroutineScope,
    private val selectShortcutCallback: SelectShortcutCallback
) {
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var recyclerView: RecyclerView
    private lateinit var bindingAdapter: BindingAdapter
    /**
     * Starts empty until loadShortcuts finishes, so a search typed before then matches nothing; it
     * only ever holds installed shortcuts.
     */
    private var fullShortcutList = listOf<ShortcutModel>()
    /**
     * Holds the pending debounced search so the next keystroke can cancel it.
     */
    private var searchJob: Job? = null
    
    /**
     * Each of the connect, read and write phases fails after 10 seconds, and fetchShortcuts turns
     * that failure into an error callback.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    
    /**
     * Added last, the reflective Kotlin factory is consulted only after Moshi's built-in adapters,
     * and it builds the ShortcutResponse adapter.
     */
    private val moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * The order matters: the lateinit dialog must exist before any setup, and recyclerView must be
     * assigned before loadShortcuts can post results to it.
     */
    fun show() {
        initBottomSheet()
        setupBottomSheetBehavior()
        setupRecyclerView()
        setupSearch()
        loadShortcuts()
        showDialog()
    }
    
    private fun initBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(
            activity,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        bottomSheetDialog.setContentView(R.layout.app_select_bottomsheet)
        // Outside taps don't close the sheet, so it closes only through a pick, a drag down or the
        // back action.
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        
        // This sheet has no filters, so the layout's chip group is removed from layout entirely.
        bottomSheetDialog.findViewById<View>(R.id.filterChipGroup)?.visibility = View.GONE
    }
    
    private fun setupBottomSheetBehavior() {
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                // The sheet is sized to the activity's decor view height once the dialog is shown,
                // when that height is known.
                val screenHeight = activity.window.decorView.height
                val behavior = BottomSheetBehavior.from(it)
                val layoutParams = it.layoutParams
                layoutParams.height = screenHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                // With skipCollapsed and isHideable both set, dragging down from expanded goes
                // straight to hidden instead of stopping at a peek height.
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
                behavior.isHideable = true
            }
        }
    }
    
    private fun setupRecyclerView() {
        recyclerView = bottomSheetDialog.findViewById(R.id.appList)!!
        // A grid with span count 1 lays items out as a single column.
        recyclerView.grid(1)
        bindingAdapter = recyclerView.setup {
            addType<ShortcutModel>(R.layout.shortcut_select_list_item)
            onBind {
                val item = getModel<ShortcutModel>()
                findView<ImageView>(R.id.appIcon).setImageDrawable(IconHelper.getIcon(activity, item.packageName))
                findView<TextView>(R.id.appName).text = item.appName
                findView<Chip>(R.id.uploadInfo).text = "由 ${item.uploadedBy} 上传"
                findView<TextView>(R.id.shortcutName).text = item.name
                val introduction = findView<TextView>(R.id.shortcutDescription)
                introduction.text = item.introduction
                // An empty introduction hides its row instead of leaving a blank gap.
                introduction.visibility = if (item.introduction.isNotEmpty()) View.VISIBLE else View.GONE
                findView<TextView>(R.id.shortcutScheme).text = item.scheme
            }
            onClick(R.id.previewButton) {
                val item = getModel<ShortcutModel>()
                val actionUri = Uri.Builder()
                    .scheme("gesture-evo")
                    .authority("action")
                    .appendPath(GestureActionType.OTHER_SHORTCUT.toString())
                    .appendQueryParameter("pkg", item.packageName)
                    .appendQueryParameter("uri", item.scheme)
                    .appendQueryParameter("newWindow", "true")
                    .build()
                // Runs on the activity's own lifecycle scope, so the preview is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch {
                    ActionProxy(activity, actionUri.toString()).execute()
                }
            }
            onClick(R.id.installButton) {
                val item = getModel<ShortcutModel>()
                selectShortcutCallback.selectCompleted(item)
                bottomSheetDialog.dismiss()
            }
        }
    }
    
    private fun setupSearch() {
        bottomSheetDialog.findViewById<TextInputEditText>(R.id.searchInput)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchJob?.cancel()
                searchJob = coroutineScope.launch {
                    // Debounce typing before filtering
                    delay(300)
                    // Trimming and lowercasing here pairs with the lowercased fields in
                    // filterShortcuts, so "  Camera " becomes "camera" and matches an app named
                    // "camera" in any case.
                    val searchText = s?.toString()?.trim()?.lowercase() ?: ""
                    // An empty query restores the full installed list without filtering.
                    if (searchText.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            recyclerView.setModels(fullShortcutList)
                        }
                    } else {
                        // Filtering runs off the main thread, and only the list update goes back
                        // to Main.
                        withContext(Dispatchers.Default) {
                            val filteredList = filterShortcuts(searchText)
                            withContext(Dispatchers.Main) {
                                recyclerView.setModels(filteredList)
                            }
                        }
                    }
                }
            }
        })
    }
    
    /**
     * Any failure, whether a network error, a non-2xx code, a null body or bad JSON, is reported
     * through onError and returns an empty list, so the catch in loadShortcuts does not see these
     * errors.
     */
    private suspend fun fetchShortcuts(): List<ShortcutResponse> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url("https://shortcuts.example/")
                .build()
            
            val response = client.newCall(request).execute()
            
            if (!response.isSuccessful) {
                response.close()
                throw IOException("Unexpected code ${response.code}")
            }
            
            val responseBody = response.body?.string() ?: throw IOException("Empty response body")
            val adapter = moshi.adapter<List<ShortcutResponse>>(
                Types.newParameterizedType(List::class.java, ShortcutResponse::class.java)
            )
            // A body that is the JSON literal null parses to null and becomes an empty list.
            adapter.fromJson(responseBody) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            selectShortcutCallback.onError("加载失败: ${e.message}")
            emptyList()
        }
    }
    
    /**
     * Shows the progress bar, then fetches, converts, enriches and filters the shortcuts, and the
     * finally block always hides the bar again, even on failure.
     */
    private fun loadShortcuts() {
        coroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                bottomSheetDialog.findViewById<LinearProgressIndicator>(R.id.loadingProgress)
                    ?.visibility = View.VISIBLE
            }
            
            try {
                val response = fetchShortcuts()
                val loadedShortcuts = response.map { convertToModel(it) }
                // This suspends until every model has been looked up in APPDao and mutated in
                // place, which the installed filter below needs.
                enrichShortcutInfo(loadedShortcuts)
                
                // Only shortcuts whose target app is installed are listed
                val installedOnly = loadedShortcuts.filter { it.installed }
                fullShortcutList = installedOnly
                
                withContext(Dispatchers.Main) {
                    recyclerView.setModels(installedOnly)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    selectShortcutCallback.onError("加载失败: ${e.message}")
                }
            } finally {
                withContext(Dispatchers.Main) {
                    bottomSheetDialog.findViewById<LinearProgressIndicator>(R.id.loadingProgress)
                        ?.visibility = View.INVISIBLE
                }
            }
        }
    }
    
    private fun convertToModel(response: ShortcutResponse): ShortcutModel {
        return ShortcutModel(
            name = response.name,
            packageName = response.packageName,
            uploadedBy = response.uploadedBy,
            scheme = response.scheme,
            introduction = response.introduction
        )
    }
    
    /**
     * Returns the url query parameter, decoded again with URLDecoder, or an empty string when the
     * parameter is missing or decoding throws. For example, url=a%253Fb comes back from
     * getQueryParameter as "a%3Fb" and from URLDecoder as "a?b".
     */
    private fun parUri(scheme: String): String {
        val url = Uri.parse(scheme).getQueryParameter("url")
        if (url != null) {
            try {
                return URLDecoder.decode(url, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }
    
    /**
     * Each model is changed in place: appName comes from the installed app or falls back to the
     * package name, installed records whether a match was found, and scheme is replaced by its
     * decoded url.
     */
    private suspend fun enrichShortcutInfo(shortcuts: List<ShortcutModel>) {
        shortcuts.forEach {
            val installedApp = getAPPDao().findByPkg(it.packageName)
            it.appName = installedApp?.name ?: it.packageName
            it.installed = installedApp != null
            it.scheme = parUri(it.scheme)
        }
    }
    
    private fun filterShortcuts(searchText: String): List<ShortcutModel> {
        // An item matches when the query is a substring of its app name, shortcut name or
        // introduction; the uploader and scheme are not searched.
        return fullShortcutList.filter {
            it.appName.lowercase().contains(searchText) ||
            it.name.lowercase().contains(searchText) ||
            it.introduction.lowercase().contains(searchText)
        }
    }
    
    private fun showDialog() {
        bottomSheetDialog.show()
        // Setting the window layout after show() makes the dialog fill the screen in both
        // directions.
        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
