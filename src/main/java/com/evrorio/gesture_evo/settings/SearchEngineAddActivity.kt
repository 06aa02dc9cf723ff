/*
 * Builds a screen for creating a new search engine entry or editing an existing one, and for
 * sharing its configuration as JSON. onCreate inflates the layout, wires the views and then loads
 * any engine passed in the intent. The code keeps a single mutable searchEngine that the tab
 * panels, bottom sheets, callbacks and icon pickers all write into. The selected tab decides
 * currentEngineType, which picks the visible config panel and the fields that validation requires.
 * Saving and sharing run on the IO dispatcher, validate first, and switch back to Main for toasts
 * and result handling.
 */
package com.evrorio.gesture_evo.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActivitySearchEngineAddBinding
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.search.config.EngineType
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import com.evrorio.gesture_evo.search.searchEngineIcon
import com.evrorio.gesture_evo.settings.ui.ActivityFilters
import com.evrorio.gesture_evo.settings.ui.DefaultSelectAPPBottomSheet
import com.evrorio.gesture_evo.settings.ui.SelectActivityBottomSheet
import com.evrorio.gesture_evo.settings.ui.showEditTextBottomSheet
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.icon.IconFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 添加/编辑搜索引擎 Activity
 */
class SearchEngineAddActivity : AppCompatActivity() {
    /**
     * The tag is used only to label the debug log lines written after a save or a share.
     */
    companion object{
        const val TAG="SearchEngineAddActivity"
    }

    /**
     * This is set in onCreate before any click listener or callback can run, so the helpers that
     * receive this activity can use it safely after that point.
     */
    internal lateinit var binding: ActivitySearchEngineAddBinding
    /**
     * This is true only when the intent asks for edit mode. It makes a save update the engine
     * instead of adding it.
     */
    private var editMode = false
    /**
     * This is the working model that the UI edits. In edit mode initData replaces it with the
     * decoded engine, so callbacks must read the property each time and not keep an old reference.
     */
    internal var searchEngine = SearchEngine()
    /**
     * This buffers the chosen icon bitmap until saveSearchEngine writes it out. If saveIcon fails,
     * the engine keeps whatever icon value it already had.
     */
    internal val iconFileUtils = IconFileUtils(this)

    // 当前选择的搜索引擎类型
    private var currentEngineType = EngineType.DIRECT_LINK

    // 图片选择结果回调
    private val selectImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // A cancelled picker delivers a null URI, which is ignored. A chosen URI is handed to
            // loadSelectedImage on the IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO) {
                loadSelectedImage(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchEngineAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run before initData, because fillEngineData selects tabs that
        // setupTabLayout creates and relies on the tab listener that setupTabLayout registers.
        initView()
        initData()
    }

    private fun initView() {
        // 设置引擎图标点击事件
        binding.engineIcon.setCornerRadius(500f.dp2px)
        // This placeholder shows until an icon is picked or fillEngineData draws the engine's
        // stored icon.
        binding.engineIcon.setImageResource(R.drawable.baseline_image_24)
        binding.engineIcon.setOnClickListener { selectIcon() }

        // 设置按钮点击事件
        binding.fabSave.setOnClickListener { saveSearchEngine() }
        binding.fabShare.setOnClickListener { shareEngineConfig() }

        // 初始化搜索引擎类型选择
        setupTabLayout()

        // 默认显示直接链接配置
        showConfigForType(EngineType.DIRECT_LINK)
    }

    /**
     * 初始化搜索引擎类型选择TabLayout
     */
    private fun setupTabLayout() {
        // The order of these tabs is a contract. Positions 0 to 3 must match both the when in
        // onTabSelected and the getTabAt indexes in fillEngineData.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("直接链接"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("分享到应用"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("跳转Activity"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("外部跳转"))

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // This listener is the only place that changes currentEngineType. For example,
                    // a tab selected at position 2 gives JUMP_TO_ACTIVITY, and any unknown
                    // position falls back to DIRECT_LINK.
                    currentEngineType = when (it.position) {
                        0 -> EngineType.DIRECT_LINK
                        1 -> EngineType.SHARE_TO_APP
                        2 -> EngineType.JUMP_TO_ACTIVITY
                        3 -> EngineType.EXTERN_JUMP_LINK
                        else -> EngineType.DIRECT_LINK
                    }
                    // Each switch re-runs the setup for that panel, so its click listeners are
                    // attached again. The field values already stored in searchEngine are kept.
                    showConfigForType(currentEngineType)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * 根据搜索引擎类型显示对应的配置界面
     */
    private fun showConfigForType(type: EngineType) {
        // 隐藏所有配置界面
        binding.directLinkConfig.root.visibility = View.GONE
        // Every panel is hidden first, so exactly one panel stays visible after the when below.
        binding.jumpActivityConfig.root.visibility = View.GONE
        binding.externJumpConfig.root.visibility = View.GONE
        binding.shareToAppConfig.root.visibility = View.GONE

        // 根据类型显示对应配置
        when (type) {
            // The when covers every EngineType without an else, so adding an enum value forces a
            // new branch here.
            EngineType.DIRECT_LINK -> {
                binding.directLinkConfig.root.visibility = View.VISIBLE
                setupDirectLinkConfig()
            }
            EngineType.JUMP_TO_ACTIVITY -> {
                binding.jumpActivityConfig.root.visibility = View.VISIBLE
                setupJumpActivityConfig()
            }
            EngineType.EXTERN_JUMP_LINK -> {
                binding.externJumpConfig.root.visibility = View.VISIBLE
                setupExternJumpConfig()
            }
            EngineType.SHARE_TO_APP -> {
                binding.shareToAppConfig.root.visibility = View.VISIBLE
                setupShareToAPPConfig()
            }
        }
    }

    /**
     * 设置直接链接配置
     */
    private fun setupDirectLinkConfig() {
        // The current searchLink is passed in as the starting text. The hint describes %s as the
        // placeholder for the search keyword, and searchLinkCallback stores the result.
        binding.directLinkConfig.btnEditSearchLink.setOnClickListener {
            showEditTextBottomSheet(
                this,
                lifecycleScope,
                "请输入搜索链接",
                "使用 %s 作为搜索关键词占位符",
                searchEngine.searchLink,
                DirectLinkTextCallback(this)
            )
        }
        binding.directLinkConfig.btnSelectActivity.setOnClickListener {
            DefaultSelectAPPBottomSheet(
                this,
                lifecycleScope,
                DirectLinkAppCallback(this)
            ).show()
        }
    }

    /**
     * 设置跳转Activity配置
     */
    private fun setupJumpActivityConfig() {
        // The chosen package and activity come back through jumpActivityCallback, which receives
        // this activity.
        binding.jumpActivityConfig.btnSelectActivity.setOnClickListener {
            SelectActivityBottomSheet(
                this,
                lifecycleScope,
                SearchEngineAddActivityJumpCallback(this)
            ).show()
        }

        // JUMP_TO_ACTIVITY and EXTERN_JUMP_LINK write to the same autoInputEnter field, so
        // toggling the switch in either panel changes the one value.
        binding.jumpActivityConfig.enableAutoInputEnter.setOnCheckedChangeListener { _, isChecked ->
            searchEngine.autoInputEnter = isChecked
        }
    }

    /**
     * 设置外部跳转配置
     */
    private fun setupExternJumpConfig() {
        binding.externJumpConfig.btnSelectPackage.setOnClickListener {
            DefaultSelectAPPBottomSheet(
                this,
                lifecycleScope,
                ExternJumpAppCallback(this)
            ).show()
        }

        binding.externJumpConfig.btnEditExternLink.setOnClickListener {
            showEditTextBottomSheet(
                this,
                lifecycleScope,
                "请输入外部跳转链接",
                "请输入外部跳转链接",
                searchEngine.externJumpLink,
                ExternJumpLinkCallback(this)
            )
        }

        binding.externJumpConfig.btnSelectTargetActivity.setOnClickListener {
            SelectActivityBottomSheet(
                this,
                lifecycleScope,
                ExternJumpActivityCallback(this)
            ).show()
        }

        binding.externJumpConfig.enableAutoInputEnter.setOnCheckedChangeListener { _, isChecked ->
            searchEngine.autoInputEnter = isChecked
        }
    }

    private fun setupShareToAPPConfig() {
        // The activity list is narrowed with ActivityFilters.textShareFilter before it is shown.
        binding.shareToAppConfig.btnSelectActivity.setOnClickListener {
            SelectActivityBottomSheet(
                this,
                lifecycleScope,
                SearchEngineAddActivityShareCallback(this),
                ActivityFilters.textShareFilter()
            ).show()
        }
    }

    private fun initData() {
        // Without the editMode extra, the screen defaults to creating a new engine.
        editMode = intent.getBooleanExtra("editMode", false)
        // If the engine extra is missing or toModel returns null, the default SearchEngine stays
        // in place and no tag is built for it. A new engine gets its tag from
        // SearchEngineDataManager.buildTag instead.
        if (editMode) {
            intent.getStringExtra("engine")?.let {
                SearchEngine.toModel(it)?.let { engine ->
                    searchEngine = engine
                    fillEngineData()
                }
            }
        } else {
            // 为新引擎生成标签
            searchEngine.tag= SearchEngineDataManager.buildTag()
        }
    }

    /**
     * 填充搜索引擎数据到界面
     */
    private fun fillEngineData() {
        binding.etEngineName.setText(searchEngine.name)

        // 设置引擎类型
        when (searchEngine.engineType) {
            // selectTab fires onTabSelected, which updates currentEngineType and shows the
            // matching panel. Tab 0 starts out selected, so choosing it again counts as a
            // reselect, and the default DIRECT_LINK still applies.
            EngineType.DIRECT_LINK -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
            EngineType.SHARE_TO_APP -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1))
            EngineType.JUMP_TO_ACTIVITY -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(2))
            EngineType.EXTERN_JUMP_LINK -> binding.tabLayout.selectTab(binding.tabLayout.getTabAt(3))
        }
        // This draws the engine's stored icon into engineIcon. The IconFileUtils buffer stays
        // empty, so a save only writes a new icon if the user picks one.
        searchEngineIcon(applicationContext,binding.engineIcon,searchEngine)
        // 根据引擎类型填充对应配置
        when (searchEngine.engineType) {
            EngineType.DIRECT_LINK -> {
                binding.directLinkConfig.tvSearchLink.text = searchEngine.searchLink
                binding.directLinkConfig.tvTargetPackage.text =searchEngine.targetPackage
            }
            EngineType.JUMP_TO_ACTIVITY -> {
                binding.jumpActivityConfig.tvTargetPackage.text = searchEngine.targetPackage
                binding.jumpActivityConfig.tvTargetActivity.text = searchEngine.targetActivity
                binding.jumpActivityConfig.enableAutoInputEnter.isChecked = searchEngine.autoInputEnter
            }
            EngineType.EXTERN_JUMP_LINK -> {
                binding.externJumpConfig.tvExternPackage.text = searchEngine.externJumpPackage
                binding.externJumpConfig.tvExternLink.text = searchEngine.externJumpLink
                // The target package and activity are shown on two lines in a single text view.
                // The share panel below uses the same format.
                binding.externJumpConfig.tvTargetActivity.text = searchEngine.targetPackage + "\n" + searchEngine.targetActivity
                binding.externJumpConfig.enableAutoInputEnter.isChecked = searchEngine.autoInputEnter
            }
            EngineType.SHARE_TO_APP -> {
                binding.shareToAppConfig.tvTargetActivity.text = searchEngine.targetPackage + "\n" + searchEngine.targetActivity
            }
        }
    }

    /**
     * 选择图标
     */
    private fun selectIcon() {
        // The icon source chooser closes itself before it opens the gallery, the app picker or the
        // text input. This stops two sheets from stacking.
        val dialog = BottomSheetDialog(this, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
        val view = layoutInflater.inflate(R.layout.bottom_sheet_icon_select, null)

        view.findViewById<View>(R.id.select_gallery)!!.setOnClickListener {
            dialog.dismiss()
            // The GetContent contract is asked for any image MIME type, and its result comes back
            // to selectImageLauncher.
            selectImageLauncher.launch("image/*")
        }

        view.findViewById<View>(R.id.select_app_icon)!!.setOnClickListener {
            dialog.dismiss()
            DefaultSelectAPPBottomSheet(this, lifecycleScope,SelectIconAppCallback(this)).show()
        }

        view.findViewById<View>(R.id.select_text_icon)!!.setOnClickListener {
            dialog.dismiss()
            showEditTextBottomSheet(
                this,
                lifecycleScope,
                "请输入名称",
                "请输入名称",
                null,
                SelectIconTextCallback(this)
            )
        }

        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * 更新并保存图标
     */
    internal fun updateAndSaveIcon(drawable: Drawable) {
        // The image is marked as URI-typed right away, even though the file is only written on
        // save.
        searchEngine.iconType = IconType.URI
        binding.engineIcon.setImageDrawable(drawable)

        // The bitmap is sized from the drawable's intrinsic dimensions. For example, a 96x96
        // drawable gives a 96x96 ARGB_8888 bitmap, which takes 4 bytes per pixel.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        // 设置bitmap的画布
        val canvas = Canvas(bitmap)
        // The bounds are set to the full canvas so the drawable fills the bitmap exactly and is
        // not drawn at its old bounds.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        // The bitmap is only held here. It reaches storage only when saveSearchEngine calls
        // saveIcon.
        iconFileUtils.imgBitmap = bitmap
    }

    /**
     * 检查搜索引擎配置是否完整
     */
    private suspend fun checkSearchEngine(): Boolean {
        // 检查引擎名称
        if (binding.etEngineName.text.toString().trim().isEmpty()) {
            // This method runs inside IO coroutines, so each toast switches to the Main dispatcher
            // before it is shown.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@SearchEngineAddActivity,
                    "请输入搜索引擎名称",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return false
        }

        // 根据类型检查配置完整性
        when (currentEngineType) {
            // Validation is based on currentEngineType and not searchEngine.engineType, because
            // the engine type is copied over only after this check passes.
            EngineType.DIRECT_LINK -> {
                if (searchEngine.searchLink.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@SearchEngineAddActivity,
                            "请完成必要的配置",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return false
                }
            }
            EngineType.JUMP_TO_ACTIVITY -> {
                // A jump needs both a package and an activity. If either one is null or empty, the
                // save stops.
                if (searchEngine.targetPackage.isNullOrEmpty() ||
                    searchEngine.targetActivity.isNullOrEmpty()
                ) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@SearchEngineAddActivity,
                            "请完成必要的配置",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return false
                }
            }
            EngineType.EXTERN_JUMP_LINK -> {
                // An external jump needs both the link and the package, but not the target
                // activity.
                if (searchEngine.externJumpLink.isNullOrEmpty() ||
                    searchEngine.externJumpPackage.isNullOrEmpty()
                ) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@SearchEngineAddActivity,
                            "请完成必要的配置",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return false
                }
            }
            EngineType.SHARE_TO_APP -> {
                // Sharing to an app checks only targetPackage.
                if (searchEngine.targetPackage.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@SearchEngineAddActivity,
                            "请完成必要的配置",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * 保存搜索引擎
     */
    private fun saveSearchEngine() = lifecycleScope.launch(Dispatchers.IO) {
        // If validation fails, the coroutine ends here without writing anything.
        if (!checkSearchEngine()) return@launch

        val name = binding.etEngineName.text.toString().trim()
        searchEngine.name = name
        // The type is committed from the tab only at save time. Fields filled in under other tabs
        // stay in the model unchanged.
        searchEngine.engineType=currentEngineType

        // 保存图标
        if (iconFileUtils.saveIcon()) {
            // The icon path is overwritten only when saveIcon reports success. If no icon was
            // picked, or the write failed, the previous icon value is kept.
            searchEngine.icon=iconFileUtils.imgPath
        }

        if (!editMode) {
            // 使用 SearchEngineDataManager 添加搜索引擎
            SearchEngineDataManager.addSearchEngine(applicationContext, searchEngine)
            // The result handler for an add runs on Main, because it works with UI and the
            // activity.
            withContext(Dispatchers.Main) {
                showAddSuccess()
            }
        } else {
            // 使用 SearchEngineDataManager 更新搜索引擎
            val result = SearchEngineDataManager.updateSearchEngine(applicationContext, searchEngine)
            // The update result is passed through to saveResultOnMain, which decides how to report
            // it.
            withContext(Dispatchers.Main) {
                showSaveResult(result)
            }
        }
        Log.d(TAG, "saveSearchEngine: ${searchEngine.toJson()}", )
    }

    /**
     * 分享搜索引擎配置
     */
    private fun shareEngineConfig() = lifecycleScope.launch(Dispatchers.IO) {
        if (!checkSearchEngine()) return@launch

        // The single engine is wrapped in brackets to form a one-element JSON array, which is the
        // shape a list of engines takes. Like the save path, sharing copies the current name and
        // tab type into searchEngine first.
        searchEngine.name = binding.etEngineName.text.toString().trim()
        searchEngine.engineType = currentEngineType
        val jsonConfig = "[${searchEngine.toJson(false)}]"
        withContext(Dispatchers.Main) {
            shareEngineConfigCopy(jsonConfig)
        }
        Log.d(TAG, "shareSearchEngine: ${searchEngine.toJson()}", )
    }
}
