/*
 * Shows a full-screen bottom sheet that lists apps from the database in a grid, lets the user
 * narrow them with a system/user chip and a delayed name search, and hands the tapped app to a
 * callback before closing. show() builds the dialog and recyclerView, which every later step and
 * listener reads, so it must run before anything else. loadApps reads the app list from the DAO on
 * the IO dispatcher into fullAppList, then puts it in the grid on the main thread. A search
 * filters that cached list in memory, while a chip change reloads it from the database with
 * appFlags. Subclasses must bind items and may change the layout, span count, filtering or click
 * handling.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * APP选择基类
 * protected：可访问：当前类和子类中访问，同包中不可见
 */
abstract class BaseSelectAPPBottomSheet(
    protected val activity: Activity,
    protected val coroutineScope: LifecycleCoroutineScope,
    protected val selectAPPCallBack: SelectAPPCallBack
) {
    /**
     * Holds the last list read from the database and is the only source the search filters, so a
     * search that runs before the first load finishes finds nothing.
     */
    protected var fullAppList: List<APPModel> = emptyList()
    protected lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Holds the pending search coroutine; each text change cancels it, so only the latest text is
     * filtered.
     */
    protected var searchJob: Job? = null
    protected var loadJob: Job? = null
    protected var bindingAdapter: BindingAdapter? = null
    /**
     * getAppFlag passes this to the DAO; setupFilter sets it to 1 for the system chip and 2 for
     * the user chip.
     */
    protected var appFlags = 2
    protected lateinit var recyclerView: RecyclerView

    open fun show() {
        initBottomSheet()
        // 设置BottomSheet行为
        setupBottomSheetBehavior()
        // RecyclerView设置
        setupRecyclerView()
        // 设置监听
        setupSearch()
        // 设置过滤器
        setupFilter()
        // 加载数据
        loadApps()
        // 显示
        showDialog()
    }

    protected open fun initBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(
            activity,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        bottomSheetDialog.setContentView(R.layout.app_select_bottomsheet)
        // Outside taps do not close the sheet; it closes on an item click, or when dragged down
        // because the behavior is hideable.
        bottomSheetDialog.setCanceledOnTouchOutside(false)
    }

    protected open fun setupBottomSheetBehavior() {
        // Runs once the dialog is shown and the decor view has its real height; the sheet
        // container is set to that height and opens expanded, with no collapsed state.
        bottomSheetDialog.setOnShowListener { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog)
                .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // If the Material sheet container is not found, the default behavior stays.
            if (bottomSheet != null) {
                val screenHeight = activity.window.decorView.height
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // 设置弹出高度为屏幕高度
                bottomSheet.layoutParams.height = screenHeight
                // 添加以下配置允许拖动
                behavior.apply {
                    // 直接设置为展开状态
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // 是否可以拖动
                    isDraggable = true
                    // 跳过折叠状态
                    skipCollapsed = true
                    // 基于内容计算高度
                    isFitToContents = true
                    // 是否可以隐藏
                    isHideable = true
                }
            }
        }
    }

    protected open fun setupRecyclerView() {
        // Needs the content view set in initBottomSheet; the cast throws if appList is missing or
        // is not a RecyclerView.
        recyclerView = bottomSheetDialog.findViewById<View>(R.id.appList) as RecyclerView
        recyclerView.grid(getGridSpanCount())
        bindingAdapter = recyclerView.setup {
            // 动态注册布局
            addType<APPModel>(getItemLayoutId())
            onBind {
                onBindItem(this)
            }
            // Only taps on an item's appItem view count, and that item's model goes to
            // onItemClick.
            onClick(
                R.id.appItem
            ) {
                onItemClick(getModel<APPModel>())
            }
            // Runs last inside setup, so subclasses can add to the default types and listeners.
            customizeRecyclerView(this)
        }
    }

    protected open fun setupFilter() {
        bottomSheetDialog.findViewById<ChipGroup>(R.id.filterChipGroup)?.apply {
            // Only the first checked chip is read, and an unknown id keeps the current flag.
            // loadApps runs on every change, including when no chip is checked.
            setOnCheckedStateChangeListener { _, checkedIds ->
                checkedIds.firstOrNull()?.let { id ->
                    appFlags = when (id) {
                        R.id.chipSystem -> 1
                        R.id.chipUser -> 2
                        else -> appFlags
                    }
                }
                loadApps()
            }
        }
    }

    protected open fun setupSearch() {
        bottomSheetDialog.findViewById<TextInputEditText>(R.id.searchInput)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // For example, if "Ma" is typed quickly, the job for "M" is cancelled during its
                // 300 ms wait and only "ma" is filtered. Blank text puts the full list back
                // without filtering.
                override fun afterTextChanged(s: Editable?) {
                    searchJob?.cancel()
                    searchJob = coroutineScope.launch {
                        delay(300) // 防抖延迟
                        val searchText = s?.toString()?.trim()?.lowercase() ?: ""
                        if (searchText.isEmpty()) {
                            withContext(Dispatchers.Main) {
                                recyclerView.setModels(fullAppList)
                            }
                            return@launch
                        }
                        withContext(Dispatchers.Default) {
                            val filteredList = filterApps(searchText)
                            withContext(Dispatchers.Main) {
                                recyclerView.setModels(filteredList)
                            }
                        }
                    }
                }
            })
        }
    }

    protected open fun loadApps() {
        // Shows the progress bar on Main, queries on IO, then sets the models and hides the bar on
        // Main. The new list replaces any search result on screen.
        loadJob?.cancel()
        loadJob = coroutineScope.launch(Dispatchers.IO) {
            // 显示加载状态
            withContext(Dispatchers.Main) {
                bottomSheetDialog.findViewById<LinearProgressIndicator>(R.id.loadingProgress)?.apply {
                    visibility = View.VISIBLE
                }
            }
            val appDao = getAPPDao()
            val loadedList = appDao.getAll(getAppFlag())
            withContext(Dispatchers.Main) {
                fullAppList = loadedList
                recyclerView.setModels(fullAppList)
                bottomSheetDialog.findViewById<LinearProgressIndicator>(R.id.loadingProgress)?.visibility = View.INVISIBLE
            }
        }
    }

    protected open fun showDialog() {
        bottomSheetDialog.show()
        // Must follow show() so the window exists; it then fills the screen both ways.
        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    // 创建RecyclerView Item，子类可以重写
    protected abstract fun onBindItem(holder: BindingAdapter.BindingViewHolder)

    protected open fun customizeRecyclerView(adapter: BindingAdapter) {}

    protected open fun getItemLayoutId(): Int {
        return R.layout.app_select_list_item
    }

    protected open fun getAppFlag(): Int {
        return appFlags
    }

    protected open fun getGridSpanCount(): Int = 3

    /**
     * Reports the choice before closing the dialog.
     */
    protected open fun onItemClick(model: APPModel) {
        selectAPPCallBack.selectCompleted(model)
        bottomSheetDialog.dismiss()
    }

    /**
     * Matches case-insensitive substrings of the name; searchText arrives trimmed and lowercased,
     * so "cam" matches "Camera".
     */
    protected open fun filterApps(searchText: String): List<APPModel> {
        return fullAppList.filter { app ->
            app.name.lowercase().contains(searchText)
        }
    }
}
