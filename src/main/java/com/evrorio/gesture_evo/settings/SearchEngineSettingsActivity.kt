/*
 * Manages the user's list of search engines and two quick-search display settings: label
 * visibility and row count. Engines and the default engine tag are read on the IO dispatcher and
 * handed to showLoadedSearchEngines on the main thread. The reload runs on creation and on every
 * resume, so changes made in SearchEngineAddActivity show up on return. The fields are internal so
 * the helper functions that take this activity can read and update the list, row count and default
 * tag. The binding must be inflated before any setup call, and the recycler must be set up before
 * the first load.
 */
package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActivitySearchEngineSettingsBinding
import com.evrorio.gesture_evo.search.QuickSearchActivity
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class SearchEngineSettingsActivity : AppCompatActivity() {
    /**
     * Set in onCreate; every other member depends on it being inflated first.
     */
    internal lateinit var binding: ActivitySearchEngineSettingsBinding
    internal val searchEngines = mutableListOf<SearchEngine>()
    /**
     * Kept within MIN_ROW_COUNT..MAX_ROW_COUNT by the button guards; the setter is internal so
     * only this module's row helpers change it.
     */
    var engineRowCount = MIN_ROW_COUNT
        internal set
    /**
     * Null until the first load finishes; it is written on the IO dispatcher and compared on the
     * main thread in showEngineOptionsDialog.
     */
    internal var defaultEngineTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchEngineSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupControls()
        setupButtons()
        setupRecyclerView()
        // This first load overlaps with the one in onResume, which also runs on first start, so
        // the list is read twice at launch.
        loadSearchEngines()
    }

    override fun onResume() {
        super.onResume()
        // Resets the preview switch after returning from QuickSearchActivity. Unchecking fires the
        // listener, but the listener acts only on true, so no activity is started.
        binding.previewModeSwitch.isChecked = false
        loadSearchEngines()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            title = "搜索引擎管理"
        }
    }

    /**
     * Runs as a coroutine because each settings read suspends on the store's first emission. Until
     * that read completes, the row buttons have no listeners.
     */
    private fun setupControls() = lifecycleScope.launch {
        // 标签显示开关 - 正式版功能
        binding.engineLabelVisbilitySwitch.isEnabled = ActivationManager.isProfessionalEdition()
        // Falls back to true when the key was never saved. The listener is attached after this
        // assignment, so setting the initial state does not write it back.
        binding.engineLabelVisbilitySwitch.isChecked = settingsStore.data.first()[getPreferencesKey<Boolean>(
            KEY_ENGINE_SHOW_LABEL)] ?: true
        binding.engineLabelVisbilitySwitch.setOnCheckedChangeListener { _, checked ->
            lifecycleScope.launch {
                saveShowLabel(checked)
            }
        }

        // 预览排序模式开关
        binding.previewModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val intent = Intent(applicationContext, QuickSearchActivity::class.java)
                intent.putExtra("previewSortMode",true)
                startActivity(intent)
            }
        }

        // 行数设置
        engineRowCount = settingsStore.data.first()[getPreferencesKey<Int>(
            KEY_ROW_COUNT)] ?: MIN_ROW_COUNT

        // 更新行数显示
        updateRowCountDisplay()

        binding.btnDecreaseRows.setOnClickListener {
            // This check matches MIN_ROW_COUNT, which is 1, and mirrors the enabled state set in
            // updateRowCountDisplay.
            if (engineRowCount > 1) {
                lifecycleScope.launch {
                    decrementEngineRowCount()
                }
            }
        }

        // 设置增加行数按钮点击事件
        binding.btnIncreaseRows.setOnClickListener {
            if (engineRowCount < MAX_ROW_COUNT) {
                lifecycleScope.launch {
                    incrementEngineRowCount()
                }
            }
        }
    }

    /**
     * For example, a count of 1 disables decrease and a count of 5 disables increase. Without the
     * professional edition, both buttons stay disabled whatever the count.
     */
    internal fun updateRowCountDisplay() {
        binding.tvRowCount.text = engineRowCount.toString()
        binding.btnDecreaseRows.isEnabled = engineRowCount > MIN_ROW_COUNT && ActivationManager.isProfessionalEdition()
        binding.btnIncreaseRows.isEnabled = engineRowCount < MAX_ROW_COUNT && ActivationManager.isProfessionalEdition()
    }

    private fun setupButtons() = binding.run {
        // 添加搜索引擎
        fabAdd.setOnClickListener {
            startActivity(Intent(this@SearchEngineSettingsActivity, SearchEngineAddActivity::class.java))
        }

        // 导入搜索引擎
        btnImport.setOnClickListener {
            showImportDialog()
        }
        // 导出搜索引擎
        btnExport.setOnClickListener {
            exportSearchEngines()
        }
    }

    /**
     * Registers SearchEngine items with the manage-item layout. Tapping and long-pressing the
     * container and fast-tapping the drag handle are each wired to a factory that takes this
     * activity.
     */
    private fun setupRecyclerView() = binding.engineRecycler.linear().setup {
        addType<SearchEngine>(R.layout.search_engine_manage_item)
        onBind(EngineItemBinder(this@SearchEngineSettingsActivity))
        onClick(R.id.engine_container, SearchEngineClickListener(this@SearchEngineSettingsActivity))
        onLongClick(R.id.engine_container, SearchEngineLongClickListener(this@SearchEngineSettingsActivity))
        onFastClick(R.id.drag_handle, SearchEngineFastClickListener(this@SearchEngineSettingsActivity))
    }

    internal fun loadSearchEngines() {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val engines = SearchEngineDataManager.readSearchEngineList(applicationContext)
            defaultEngineTag = SearchEngineDataManager.getDefaultEngineTag(applicationContext)
            withContext(Dispatchers.Main) {
                showLoadedSearchEngines(this@SearchEngineSettingsActivity, engines)
            }
        }
    }

    /**
     * The engine is passed as its toJson text along with an editMode flag, so the add screen is
     * reused for editing.
     */
    internal fun editSearchEngine(engine: SearchEngine) {
        val intent = Intent(this, SearchEngineAddActivity::class.java).apply {
            putExtra("editMode", true)
            putExtra("engine", engine.toJson())
        }
        startActivity(intent)
    }

    internal fun showEngineOptionsDialog(engine: SearchEngine) {
        val isAlreadyDefault = engine.tag == defaultEngineTag
        // Only one of hide or show is offered, chosen by the engine's current visibility.
        val options = mutableListOf("编辑", if (engine.showInSearchEngineList) "隐藏" else "显示", "删除")
        if (!isAlreadyDefault) {
            options.add(0, "设为默认")
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(engine.name)
            .setItems(options.toTypedArray()) { _, which ->
                when {
                    // The set-default entry is inserted at index 0 only for non-default engines.
                    // For a non-default shown engine, the options are set default, edit, hide,
                    // delete, so 1 maps to edit. For the default engine, edit is at 0. The missing
                    // hide or show label gives indexOf -1, which never matches.
                    !isAlreadyDefault && which == 0 -> setAsDefault(engine)
                    which == options.indexOf("编辑") -> editSearchEngine(engine)
                    which == options.indexOf("删除") -> showDeleteConfirmDialog(engine)
                    which == options.indexOf("隐藏") -> switchSearchEngineShowInList(engine, false)
                    which == options.indexOf("显示") -> switchSearchEngineShowInList(engine, true)
                }
            }
            .show()
    }

    /**
     * The store write and the in-memory tag change happen on IO before the list is refreshed on
     * the main thread, so refreshDefaultEngine sees the new tag.
     */
    private fun setAsDefault(engine: SearchEngine) {
        lifecycleScope.launch(Dispatchers.IO) {
            SearchEngineDataManager.setDefaultEngineTag(applicationContext, engine.tag)
            defaultEngineTag = engine.tag
            withContext(Dispatchers.Main) {
                refreshDefaultEngine(this@SearchEngineSettingsActivity)
            }
        }
    }

    private fun showDeleteConfirmDialog(engine: SearchEngine) {
        MaterialAlertDialogBuilder(this@SearchEngineSettingsActivity)
            .setTitle("确认删除")
            .setMessage("确定要删除搜索引擎 \"${engine.name}\" 吗？")
            .setPositiveButton("删除") { _, _ ->
                deleteSearchEngine(engine)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * updateShowInList is called on the IO dispatcher and receives this activity.
     */
    private fun switchSearchEngineShowInList(engine: SearchEngine, showInList: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) {
            updateShowInList(engine, showInList)
        }
    }

    /**
     * The engine is removed from the store by tag, and onEngineDeleted then runs on the main
     * thread with the engine that was removed.
     */
    private fun deleteSearchEngine(engine: SearchEngine) {
        lifecycleScope.launch(Dispatchers.IO) {
            SearchEngineDataManager.removeSearchEngine(getApplicationContext(), engine.tag)
            withContext(Dispatchers.Main) {
                onEngineDeleted(this@SearchEngineSettingsActivity, engine)
            }
        }
    }

    private fun showImportDialog() {
        MaterialAlertDialogBuilder(this).setTitle("导入搜索引擎")
            .setMessage("请输入JSON格式的搜索引擎配置").setView(R.layout.search_engine_dialog_edit_text)
            .setPositiveButton("导入") { dialog, _ ->
                val input = (dialog as AlertDialog).findViewById<EditText>(R.id.edit_text)?.text?.toString()
                    ?: ""
                // If the edit text cannot be found, the null-safe chain yields an empty string,
                // which importSearchEngines rejects with a toast.
                importSearchEngines(input)
            }.setNegativeButton("取消", null).show()
    }

    private fun importSearchEngines(json: String) {
        // Only a completely empty string is rejected here; whitespace-only input goes on to
        // importEngines.
        if (json.isEmpty()) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // importEngines runs on the IO dispatcher with this activity.
            importEngines(json, this@SearchEngineSettingsActivity)
        }
    }

    private fun exportSearchEngines() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The JSON is built off the main thread, and showExportedJson then receives it on the
            // main thread.
            val exportData = SearchEngineDataManager.exportSearchEnginesJson(getApplicationContext())
            withContext(Dispatchers.Main) {
                showExportedJson(this@SearchEngineSettingsActivity, exportData)
            }
        }
    }

    companion object {
        // 行数设置相关常量
        private const val MIN_ROW_COUNT = 1
        /**
         * The row count can range from 1 to 5.
         */
        private const val MAX_ROW_COUNT = 5
        /**
         * These are names of settings keys, turned into typed keys through getPreferencesKey: Int
         * for the row count and Boolean for label visibility.
         */
        const val KEY_ROW_COUNT = "engine_row_count"
        const val KEY_ENGINE_SHOW_LABEL = "engine_show_label"
    }
}
