/*
 * Shows a bottom-sheet dialog that lists the activities of one package and lets the user pick one.
 * The list is read from PackageManager, optionally narrowed by a caller-supplied allow set, and
 * sorted so exported activities come first. A debounced text search filters that list. Clicking a
 * row passes its ActivityModel to SelectActivityCallBack and closes the dialog. show() must run
 * first, because it creates the dialog and the RecyclerView that the lateinit fields hold and
 * every other method uses.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When activityFilter returns null, every activity is listed. When it returns a set, only
 * activities whose class name is in that set are kept, so an empty set lists nothing.
 */
class ActivitySelectBottomSheet(
    private val activity: Activity,
    private val packageName: String,
    private val coroutineScope: LifecycleCoroutineScope,
    val selectActivityCallBack: SelectActivityCallBack,
    private val activityFilter: ((pm: PackageManager, packageName: String) -> Set<String>?)? = null
) {
    lateinit var recyclerView: RecyclerView
    lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * loadActivities writes this list and the search reads it. It stays empty until loading
     * finishes, so a query typed before then matches nothing.
     */
    var fullActivityList: List<ActivityModel> = emptyList()
    private var bindingAdapter: BindingAdapter? = null
    /**
     * Holds the pending debounced search. Each edit cancels it, so only the latest text is ever
     * applied.
     */
    private var searchJob: Job? = null

    /**
     * initBottomSheet must come first because later steps read bottomSheetDialog.
     * setupRecyclerView must run before loadActivities, which pushes models into recyclerView.
     */
    fun show() {
        initBottomSheet()
        setupBottomSheetBehavior()
        setupRecyclerView()
        setupSearch()
        loadActivities()
        showDialog()
    }

    private fun initBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(
            activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        bottomSheetDialog.setContentView(R.layout.app_select_bottomsheet)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        //直接将筛选组件隐藏
        val filterChipGroup = bottomSheetDialog.findViewById<View>(R.id.filterChipGroup)
        filterChipGroup?.visibility = View.GONE
    }

    private fun setupBottomSheetBehavior() {
        bottomSheetDialog.setOnShowListener {
            val bottomSheet = (it as BottomSheetDialog)
                .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // The sheet is sized to the host window's current height when the dialog is shown,
                // so it opens full height.
                val maxHeight = activity.window.decorView.height
                bottomSheet.layoutParams.height = maxHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                // With the sheet expanded and collapsing skipped, dragging it down hides it
                // instead of stopping at a peek height.
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
                behavior.isHideable = true
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.appList)!!
        recyclerView.grid(1)
        bindingAdapter = recyclerView.setup {
            addType<ActivityModel>(R.layout.app_activity_select_list_item)
            onBind {
                val item = getModel<ActivityModel>()
                findView<TextView>(R.id.activityLabel).text = item.label
                findView<TextView>(R.id.activityName).text = item.activityName
                // A non-exported activity gets a disabled chip, so it stands out from exported
                // entries.
                findView<Chip>(R.id.activityIsExport).apply {
                    text = if (item.isExported) "已导出" else "未导出"
                    isEnabled = item.isExported
                }
            }
            onClick(R.id.appItem) {
                val item = getModel<ActivityModel>()
                selectActivityCallBack.selectCompleted(item)
                bottomSheetDialog.dismiss()
            }
        }
    }

    private fun setupSearch() {
        bottomSheetDialog.findViewById<TextInputEditText>(R.id.searchInput)
            ?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Debounce: typing "ma" and then "mai" within 300 ms cancels the first job during
                // its delay, so only "mai" is searched.
                searchJob?.cancel()
                searchJob = coroutineScope.launch {
                    delay(300) // 300ms延迟
                    // The query is trimmed and lowercased here, because filterActivities
                    // lowercases only the fields and expects a lowercase query.
                    val query = s?.toString()?.trim()?.lowercase() ?: ""
                    // An empty query restores the full list without filtering it.
                    if (query.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            recyclerView.setModels(fullActivityList)
                        }
                    } else {
                        val filteredModels = withContext(Dispatchers.Default) {
                            filterActivities(query)
                        }
                        withContext(Dispatchers.Main) {
                            recyclerView.setModels(filteredModels)
                        }
                    }
                }
            }
        })
    }

    private fun loadActivities() {
        // The package query runs on the IO dispatcher, and every view change is switched back to
        // Main.
        coroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                bottomSheetDialog.findViewById<LinearProgressIndicator>(R.id.loadingProgress)?.visibility =
                    View.VISIBLE
            }
            val pm = activity.packageManager
            try {
                // 使用传入的方法获取白名单或过滤逻辑
                val allowedActivities = activityFilter?.invoke(pm, packageName)
                // 获取目标包的活动
                val packageInfo =
                    pm.getPackageInfo(
                        packageName, PackageManager.GET_ACTIVITIES
                    )
                // If the package reports no activities array, the list becomes empty. Example:
                // allowed = {"a.Main"} with activities a.Main and a.Other leaves only a.Main.
                fullActivityList = packageInfo.activities?.mapNotNull {
                    // 如果提供了过滤逻辑,则只加载允许的活动
                    if (allowedActivities?.let { allowed ->
                            !allowed.contains(it.name)
                        } == true) {
                        return@mapNotNull null
                    }
                    createActivityModel(it, pm)
                }
                    // 将导出的组件排到前面
                    ?.sortedBy { !it.isExported }
                    ?: emptyList()
                withContext(Dispatchers.Main) {
                    recyclerView.setModels(fullActivityList)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } finally {
                withContext(Dispatchers.Main) {
                    bottomSheetDialog.findViewById<LinearProgressIndicator>(R.id.loadingProgress)?.visibility =
                        View.INVISIBLE
                }
            }
        }
    }

    private fun createActivityModel(activityInfo: ActivityInfo, pm: PackageManager) =
        ActivityModel(
            packageName = activityInfo.packageName,
            activityName = activityInfo.name,
            label = try {
                // If loading the label throws, the class name is shown instead, so every row has
                // text.
                activityInfo.loadLabel(pm).toString()
            } catch (e: Exception) {
                activityInfo.name
            },
            isExported = activityInfo.exported
        )

    /**
     * searchText must already be lowercase. It matches as a substring of either the label or the
     * class name, so "main" finds both "MainActivity" and "Main screen".
     */
    fun filterActivities(searchText: String): List<ActivityModel> {
        return fullActivityList.filter {
            (it.label.lowercase().contains(searchText) || it.activityName.lowercase()
                .contains(searchText))
        }
    }

    private fun showDialog() {
        bottomSheetDialog.show()
        // The full-size window layout is applied after show(), so the dialog spans the whole
        // screen.
        bottomSheetDialog.window?.setLayout(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }
}
