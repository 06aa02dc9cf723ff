/*
 * Shows apps and web suggestions matching the typed keyword in a vertical list, with a horizontal
 * grid of search engines below it. Each text change cancels the previous search coroutine,
 * refreshes the app results, and then inserts fetched suggestions before the trailing blank item.
 * The engine list and the current engine are loaded from the settings store in a coroutine started
 * from onCreate. Tapping an engine or pressing the keyboard action hands the text to
 * SearchEngineExecutor, which closes the activity through finishWithAnimation. In preview sort
 * mode, dragging swaps engines and starts persistHiddenSearchEngines.
 */
package com.evrorio.gesture_evo.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActivityQuickSearchBinding
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.updateDB
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import com.evrorio.gesture_evo.search.config.SearchEngineExecutor
import com.evrorio.gesture_evo.search.config.SearchResult
import com.evrorio.gesture_evo.settings.SearchEngineSettingsActivity
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.fetchSuggestions
import com.evrorio.gesture_evo.utils.icon.IconHelper
import com.evrorio.gesture_evo.utils.settingsStore

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 快捷搜索：输入关键词，列出匹配的应用与联想词，下方为搜索引擎列表
 * extra query 为初始关键词，previewSortMode 为预览排序模式（长按拖动交换搜索引擎并保存顺序）
 */
class QuickSearchActivity : AppCompatActivity() {
    lateinit var binding: ActivityQuickSearchBinding

    // 显示在列表中的搜索引擎，预览排序模式下会被重新排序
    var searchEngines = mutableListOf<SearchEngine>()

    /**
     * Only takes effect when initEngineRecycler runs, so onCreate reads it from the intent before
     * launching that coroutine.
     */
    var previewSortMode = false

    // 当前搜索引擎：默认搜索引擎，没有则为列表第一个
    private var currentSearchEngine: SearchEngine? = null

    /**
     * Keeping the latest job lets each keystroke cancel the previous search, so suggestions for an
     * older key are not inserted after newer results.
     */
    private var searchJob: Job? = null

    /**
     * Stops a second fade from starting while one is running, for example when a container tap and
     * an executor finish overlap.
     */
    private var isAnimating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        previewSortMode = intent.getBooleanExtra("previewSortMode", false)

        initResultRecycler()
        initSearchInput()
        binding.searchContainer.setOnClickListener { finishWithAnimation() }
        binding.clearButton.setOnClickListener { binding.searchInput.setText("") }
        // This suspends on the settings store, so until it completes currentSearchEngine is null
        // and the keyboard action does nothing.
        lifecycleScope.launch { initEngineRecycler() }
        // Setting the text fires afterTextChanged, so an initial query starts a search at once;
        // the cursor is then placed at the end.
        intent.getStringExtra("query")?.let {
            binding.searchInput.setText(it)
            binding.searchInput.setSelection(it.length)
        }
    }

    private fun initResultRecycler() {
        binding.resultRecycler.linear().setup {
            addType<SearchResult.AppResult>(R.layout.search_result_item)
            addType<SearchResult.WebSuggestion>(R.layout.search_result_item)
            addType<SearchResult.BlankResult>(R.layout.search_result_blank_item)
            onBind(ResultItemBinder(this@QuickSearchActivity))
            onClick(R.id.result_card, block = ResultClickHandler(this@QuickSearchActivity))
        }
    }

    private fun initSearchInput() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable and whitespace-only input both become an empty key.
                val key = s?.toString()?.trim() ?: ""
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    refreshSearchResults(key)
                    // On an empty key only refreshSearchResults runs, and no suggestions are
                    // fetched.
                    if (key.isEmpty()) return@launch
                    // 联想词插入到底部空白项之前
                    val suggestions = fetchSuggestions(key)
                    // This relies on refreshSearchResults having left a non-null list that ends in
                    // the blank item; for example, [app1, app2, blank] plus [s1, s2] gives [app1,
                    // app2, s1, s2, blank].
                    binding.resultRecycler.models = binding.resultRecycler.models!!.toMutableList().apply {
                        addAll(size - 1, suggestions)
                    }
                }
            }
        })
        // 键盘的搜索/回车键使用当前搜索引擎搜索
        binding.searchInput.setOnEditorActionListener { v, _, _ ->
            performWebSearchByCurrentSE(v.text.toString())
            // Returning true consumes every editor action, whatever its action id.
            true
        }
    }

    private suspend fun initEngineRecycler() {
        val settings = settingsStore.data.first()
        // When the keys are unset, labels are shown and a single row is used.
        val showEngineLabel = settings[booleanPreferencesKey(SearchEngineSettingsActivity.KEY_ENGINE_SHOW_LABEL)] ?: true
        val rowCount = settings[intPreferencesKey(SearchEngineSettingsActivity.KEY_ROW_COUNT)] ?: 1
        // Engines flagged as hidden are dropped, and searchEngines is replaced by this filtered
        // list.
        searchEngines = SearchEngineDataManager.readSearchEngineList(applicationContext)
            .filter { it.showInSearchEngineList }.toMutableList()
        // The default engine can be one that is hidden from the grid; the first visible engine is
        // used only when there is no default.
        currentSearchEngine = SearchEngineDataManager.getDefaultSearchEngine(applicationContext)
            ?: searchEngines.firstOrNull()
        currentSearchEngine?.let { searchEngineIcon(applicationContext, binding.engineIcon, it) }

        binding.engineRecycler.grid(rowCount, RecyclerView.HORIZONTAL)
            .setup(EngineRecyclerSetup(this, showEngineLabel))
        // Cell widths depend on the recycler's measured width, which is known only after layout.
        binding.engineRecycler.viewTreeObserver.addOnGlobalLayoutListener(EngineLayoutListener(this))
        binding.engineRecycler.models = searchEngines
        if (previewSortMode) {
            // Each swap changes the backing list, rebinds it, and starts a separate persist on the
            // IO dispatcher.
            binding.engineRecycler.addOnItemTouchListener(DragSwapTouchListener(binding.engineRecycler) { from, to ->
                Collections.swap(searchEngines, from, to)
                binding.engineRecycler.models = searchEngines
                lifecycleScope.launch(Dispatchers.IO) { persistHiddenSearchEngines() }
            })
        }
    }

    /**
     * 使用搜索引擎搜索输入框中的内容
     * @param longClick 长按时以小窗打开
     */
    fun clickSearchEngine(engine: SearchEngine, longClick: Boolean) {
        // Uses the raw, untrimmed input, and passes longClick as the executor's free-form flag.
        SearchEngineExecutor(this, engine, longClick).execute(binding.searchInput.text.toString())
    }

    fun performWebSearchByCurrentSE(text: String) {
        // Does nothing while no engine has been resolved.
        currentSearchEngine?.let { SearchEngineExecutor(this, it, false).execute(text) }
    }

    /**
     * 按名称、全拼、首字母查找应用，按打开次数、全拼相似度、首字母相似度排序
     */
    suspend fun filterApps(key: String): List<SearchResult> {
        // A set keeps an app that is equal under APPModel's equals only once across the name,
        // pinyin and initials lookups.
        val result = mutableSetOf<APPModel>()
        result.addAll(getAPPDao().findByName(key, APPModel.FLAG_LAUNCHER))
        result.addAll(getAPPDao().findByPinYinFK(key, APPModel.FLAG_LAUNCHER))
        result.addAll(getAPPDao().findByInitialsFK(key, APPModel.FLAG_LAUNCHER))
        // Each similarity comparator receives the key and an inner comparator, with open count
        // innermost.
        val comparator = FilterAppsInitialsSimilarityComparator<APPModel>(
            FilterAppsPinyinSimilarityComparator<APPModel>(FilterAppsOpenCountComparator<APPModel>(), key), key
        )
        return result.sortedWith(comparator).map { SearchResult.AppResult(it) }
    }

    /**
     * 记录打开次数
     */
    suspend fun recordOpenedApp(model: APPModel) {
        // The count is changed on the passed object first, and updateDB then writes the whole
        // model.
        model.openCount += 1L
        updateDB(model)
    }

    /**
     * 退场动画后关闭，可在任意线程调用
     */
    fun finishWithAnimation() = lifecycleScope.launch(Dispatchers.Main) {
        hideWithAnimation(FinishWithAnimationAction(this@QuickSearchActivity))
    }

    /**
     * Fades the root from opaque to transparent over 200 ms; the flag is cleared before onEnd
     * runs, so onEnd may start another hide.
     */
    private fun hideWithAnimation(onEnd: () -> Unit = HideWithAnimationAction) {
        if (isAnimating) return
        isAnimating = true
        ObjectAnimator.ofFloat(binding.root, View.ALPHA, 1f, 0f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    onEnd()
                }
            })
        }.start()
    }
}

/**
 * 按每页能放下的 50dp 格子数平分搜索引擎列表的宽度
 */
fun initEngineRecyclerSetEqualSpacing(activity: QuickSearchActivity, itemView: View) {
    // Before layout the width is zero, and the item keeps its own width.
    val width = activity.binding.engineRecycler.width
    if (width <= 0) return
    // Divides the width by the whole number of 50dp cells that fit; for example, 1080px at a
    // density of 3 gives 50dp = 150px, so 7 cells of 154px.
    itemView.layoutParams.width = width / (width / 50.dp2px.toInt())
}

/**
 * Tries the engine's own icon first (a bitmap for URI, text for TEXT), then the target app's icon,
 * then the engine name.
 */
fun searchEngineIcon(context: Context, view: RoundImageTextView, item: SearchEngine) {
    val isViewFilled = when (item.iconType) {
        IconType.URI -> {
            // Assumes a URI-type engine has an icon string; a bitmap that fails to load counts as
            // unfilled and uses the fallback.
            IconHelper.getIconBitmap(item.icon!!)?.let {
                view.setImageBitmap(it)
                true
            } ?: false
        }

        IconType.TEXT -> {
            view.setText(item.textIcon ?: "")
            true
        }

        else -> {
            false
        }
    }
    // Fall back to the target app's icon, then to the engine name
    if (!isViewFilled) {
        if (!item.targetPackage.isNullOrEmpty())
            view.setImageDrawable(IconHelper.getIcon(context, item.targetPackage!!))
        else view.setText(item.name ?: "")
    }
}
