/*
 * Hosts the settings screen for the floating pie menu. It reads saved flags from the settings
 * DataStore into switches, shows the pie groups as tabs, and writes each change back under the
 * companion keys. Startup runs initializeViews, then checkProVersion, then setupListeners in one
 * coroutine, so stored values reach the widgets before any listener can write them back. The
 * selected tab's tag is kept in itemListTag and sent, with the quadrant view's clicked list, in
 * each ActionViewEvent posted through EventBusManager. Changes that affect the live view also post
 * a PreviewRefreshEvent, and adding, renaming or deleting a group rebuilds the tabs through
 * setupPieGroupTabs.
 */
package com.evrorio.gesture_evo.settings

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.evrorio.gesture_evo.databinding.ActivityActionViewSettingsBinding
import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.PreviewRefreshEvent
import com.evrorio.gesture_evo.gesture.config.ActionItemsTag
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.settings.ui.BlackListSelectAPPBottomSheet
import com.evrorio.gesture_evo.settings.ui.showActionConfigBottomSheet
import com.evrorio.gesture_evo.settings.ui.showEditTextBottomSheet
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.app.getAPPName
import com.evrorio.gesture_evo.utils.app.saveAPPtoDB
import com.evrorio.gesture_evo.utils.getSettingsStore
import com.evrorio.gesture_evo.utils.icon.IconPackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ActionViewSettingsActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityActionViewSettingsBinding
    /**
     * Tag of the pie group that the config and preview buttons act on. It keeps this starting
     * value only while no group has been loaded, because setupPieGroupTabs replaces it with the
     * first group's tag whenever the list is not empty.
     */
    private var itemListTag = "TriggerFloatingFixed"
    /**
     * Kept in the same order as the tabs, so a tab position indexes straight into this list. It is
     * refilled before any tab is added.
     */
    private val pieGroups = mutableListOf<ActionItemsTag>()

    /**
     * Preference key names shared through the settings DataStore. Changing a string here orphans
     * any value already saved under the old name.
     */
    companion object {
        const val KEY_DARK_BACKGROUND_COLOR = "key_dark_background_color"
        const val KEY_LIGHT_BACKGROUND_COLOR = "key_light_background_color"
        const val KEY_DYNAMIC_COLOR = "key_dynamic_color"
        const val KEY_MAIN_SHOW_ANIM = "key_main_show_anim"
        const val KEY_MAIN_SHOW_VIBRATE = "key_main_show_vibrate"
        const val KEY_MAIN_SHOW_BACKGROUND_BLUR = "key_main_show_background_blur"
        const val KEY_SELECTED_HINT_ICON = "key_selected_hint_icon"
        const val KEY_ICON_PACK = "key_icon_pack"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActionViewSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // Order matters here. The switches get their stored state before setupListeners attaches
        // the change listeners, so that initial assignment is not saved again. checkProVersion
        // runs after setupPieGroupTabs, so its pro check replaces the enabled state
        // setupPieGroupTabs gave managePieGroupButton.
        lifecycleScope.launch {
            initializeViews()
            checkProVersion()
            setupListeners()
        }

        // Runs on the IO dispatcher apart from the UI coroutine, so the UI setup does not wait for
        // it. The println logs how many milliseconds saveAPPtoDB took.
        lifecycleScope.launch(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            saveAPPtoDB(applicationContext)
            println("saveAPPtoDB ${System.currentTimeMillis() - start}")
        }
    }

    override fun onPause() {
        super.onPause()
        // Sends an event whose first flag is false, the flag the preview and config buttons set to
        // true. Leaving the screen therefore pairs with whatever those buttons opened.
        EventBusManager.produceActionViewEvent(
            lifecycleScope, ActionViewEvent(
                false, ActionView.WorkMode.ACTIVE
            )
        )
    }

    private suspend fun initializeViews() {

        // Called before the settings reads, so the quadrant view has its starting click state by
        // the time the buttons call getQuadrantClickedList.
        binding.pieConfigQuadrant.handleQuadrantClick(1)

        // Each line reads the current DataStore snapshot with first(). A missing key falls back to
        // a default: animation and vibration on, blur off, dynamic color off, and the hint icon
        // on.
        binding.mainViewShowAnimSwitch.isChecked = getSettingsStore(this).data.first()[booleanPreferencesKey(KEY_MAIN_SHOW_ANIM)] ?: true
        binding.mainViewShowVibrateSwitch.isChecked = getSettingsStore(this).data.first()[booleanPreferencesKey(KEY_MAIN_SHOW_VIBRATE)] ?: true
        binding.mainViewShowBackgroudBlurSwitch.isChecked = getSettingsStore(this).data.first()[booleanPreferencesKey(KEY_MAIN_SHOW_BACKGROUND_BLUR)] ?: false
        binding.dynamicColorSwitch.isChecked = getSettingsStore(this).data.first()[booleanPreferencesKey(KEY_DYNAMIC_COLOR)] ?: false

        binding.selectedHintIconSwitch.isChecked = getSettingsStore(this).data.first()[booleanPreferencesKey(KEY_SELECTED_HINT_ICON)] ?: true

        setupPieGroupTabs()
    }

    private fun setupToolbar() {
        // Uses the back-arrow drawable that ships with AppCompat. Tapping it simply finishes the
        // activity.
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Enables the pro-only controls only when ActivationManager reports the professional edition.
     * The proPieGroup view is the reverse: it is GONE for pro users and VISIBLE for everyone else.
     */
    private fun checkProVersion() {

        binding.mainViewShowAnimSwitch.isEnabled = ActivationManager.isProfessionalEdition()
        binding.mainViewShowVibrateSwitch.isEnabled = ActivationManager.isProfessionalEdition()
        binding.mainViewShowBackgroudBlurSwitch.isEnabled = ActivationManager.isProfessionalEdition()

        binding.addPieGroupButton.isEnabled = ActivationManager.isProfessionalEdition()
        binding.managePieGroupButton.isEnabled = ActivationManager.isProfessionalEdition()

        binding.selectedHintIconSwitch.isEnabled = ActivationManager.isProfessionalEdition()

        binding.proPieGroup.visibility = if (ActivationManager.isProfessionalEdition()) View.GONE else View.VISIBLE
    }

    private fun setupListeners() {
        binding.run {
            // 轮盘组标签切换
            pieGroupTabs.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                    tab?.let {
                        // Guards against a position outside pieGroups, so an out-of-range tab
                        // leaves itemListTag unchanged.
                        if (it.position >= 0 && it.position < pieGroups.size) {
                            itemListTag = pieGroups[it.position].tag
                        }
                    }
                }

                override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
                override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {}
            })

            // 添加轮盘组按钮
            addPieGroupButton.setOnClickListener {
                showAddPieGroupDialog()
            }

            // 管理轮盘组按钮
            managePieGroupButton.setOnClickListener {
                // selectedTabPosition is -1 when no tab is selected. In that case the check fails
                // and no dialog opens.
                val selectedTabPosition = pieGroupTabs.selectedTabPosition
                if (selectedTabPosition >= 0 && selectedTabPosition < pieGroups.size) {
                    val selectedGroup = pieGroups[selectedTabPosition]
                    showManagePieGroupDialog(selectedGroup)
                }
            }

            pieContentConfigButton.setOnClickListener {

                // The toast is only a hint. The config event below is produced whether or not the
                // service is enabled.
                if (!evoAccessibilityServiceIsEnable(this@ActionViewSettingsActivity.applicationContext)) {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "请开启无障碍服务后再配置", Toast.LENGTH_SHORT).show()
                }

                // Asks the action view to enter CONFIG_MAIN mode for the group in itemListTag. The
                // quadrant list is read at click time, so it reflects the current selection.
                EventBusManager.produceActionViewEvent(
                    lifecycleScope, ActionViewEvent(
                        true, ActionView.WorkMode.CONFIG_MAIN, pieConfigQuadrant.getQuadrantClickedList(), itemListTag
                    )
                )
            }
            // Same as the main config button but with CONFIG_SUB. The second toast, shown when the
            // service is enabled, says that a long press on an icon opens the second-level pie.
            pieSubContentConfigButton.setOnClickListener {

                if (!evoAccessibilityServiceIsEnable(this@ActionViewSettingsActivity.applicationContext)) {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "请开启无障碍服务后再配置", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "长按图标出现二级轮盘", Toast.LENGTH_SHORT).show()
                }

                EventBusManager.produceActionViewEvent(
                    lifecycleScope, ActionViewEvent(
                        true, ActionView.WorkMode.CONFIG_SUB, pieConfigQuadrant.getQuadrantClickedList(), itemListTag
                    )
                )
            }
            pieStyleConfigButton.setOnClickListener {

                if (!evoAccessibilityServiceIsEnable(this@ActionViewSettingsActivity.applicationContext)) {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "请开启无障碍服务后再配置", Toast.LENGTH_SHORT).show()
                }
                // The boolean passed here is false; the sub-style button passes true. When the
                // sheet's callback fires, it posts a PreviewRefreshEvent tagged with this class's
                // simple name.
                showActionConfigBottomSheet(this@ActionViewSettingsActivity, itemListTag, false, lifecycleScope, {
                    EventBusManager.producePreviewRefreshEvent(
                        lifecycleScope, PreviewRefreshEvent(
                            true, ActionViewSettingsActivity::class.java.simpleName
                        )
                    )
                })
            }
            pieSubStyleConfigButton.setOnClickListener {
                if (!evoAccessibilityServiceIsEnable(this@ActionViewSettingsActivity.applicationContext)) {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "请开启无障碍服务后再配置", Toast.LENGTH_SHORT).show()
                }
                // Unlike the other pro controls, which are disabled in checkProVersion, this
                // button stays clickable. Its pro check happens here at click time, and non-pro
                // users get a toast instead of the sheet.
                if (ActivationManager.isProfessionalEdition()) {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "长按图标出现二级轮盘", Toast.LENGTH_SHORT).show()
                    showActionConfigBottomSheet(this@ActionViewSettingsActivity, itemListTag, true, lifecycleScope, {
                        EventBusManager.producePreviewRefreshEvent(
                            lifecycleScope, PreviewRefreshEvent(
                                true, ActionViewSettingsActivity::class.java.simpleName
                            )
                        )
                    })
                } else {
                    Toast.makeText(this@ActionViewSettingsActivity.applicationContext, "该功能属于Pro版本", Toast.LENGTH_SHORT).show()
                }
            }
            pieRecentBlackListButton.setOnClickListener {
                // The selection callback is empty, so choosing an app here adds no handling of its
                // own. The number 64 is passed through to BlackListSelectAPPBottomSheet as it
                // stands.
                BlackListSelectAPPBottomSheet(this@ActionViewSettingsActivity, lifecycleScope, EmptySelectAppCallBack(), 64).show()
            }
            previewPieButton.setOnClickListener {
                val quadrantClickedList = pieConfigQuadrant.getQuadrantClickedList()
                // Preview needs at least one quadrant set. For example, a list with no true
                // entries shows the "nothing selected" toast and sends no event.
                if (quadrantClickedList.any { it }) {
                    EventBusManager.produceActionViewEvent(
                        lifecycleScope, ActionViewEvent(
                            true, ActionView.WorkMode.ACTIVE, pieConfigQuadrant.getQuadrantClickedList(), itemListTag
                        )
                    )
                } else {
                    ToastHelper.showInUIThread(applicationContext, "未选中任何区域")
                }
            }

            // 图标选择
            val iconPackManager = IconPackManager(applicationContext)
            // Names come from getAPPName for each icon pack package, in the same order as the
            // packages.
            val iconPackList = iconPackManager.availableIconPackNames
            val iconPackNameList = iconPackList.map { getAPPName(applicationContext, it) }.toMutableList()
            // Appends an empty package and the "none" label at the same index, so a dropdown
            // position maps to the same entry in both lists. The empty string is what gets stored
            // when no pack is chosen.
            iconPackList.add("")
            iconPackNameList.add("无")

            // The adapter holds the display names. The click listener below turns a position back
            // into a package name through iconPackList.
            val adapter = ArrayAdapter(this@ActionViewSettingsActivity, android.R.layout.simple_dropdown_item_1line, iconPackNameList)

            lifecycleScope.launch {
                iconPackAutoComplete.setAdapter(adapter)

                // An empty or missing stored value leaves the field blank. Otherwise the saved
                // package is shown by its app name, with filtering turned off so the dropdown does
                // not open.
                getSettingsStore(this@ActionViewSettingsActivity).data.first()[stringPreferencesKey(KEY_ICON_PACK)].orEmpty().takeIf { it.isNotEmpty() }?.let {
                    iconPackAutoComplete.setText(getAPPName(applicationContext, it), false)
                }

                iconPackAutoComplete.setOnItemClickListener { _, _, position, _ ->

                    lifecycleScope.launch {
                        // Position indexes iconPackList, which lines up with the adapter's names
                        // because of the paired appends above.
                        val iconPack = iconPackList[position]

                        getSettingsStore(this@ActionViewSettingsActivity).updateData {
                            it.toMutablePreferences().apply {
                                this[stringPreferencesKey(KEY_ICON_PACK)] = iconPack
                            }
                        }

                        // Posted with this inner coroutine's scope, after updateData has finished,
                        // so the refresh sees the new icon pack.
                        EventBusManager.producePreviewRefreshEvent(
                            this, PreviewRefreshEvent(
                                true, ActionViewSettingsActivity::class.java.simpleName
                            )
                        )

                    }

                }
            }

            // 颜色选择器
            val colorPickerDialog = ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS).setAllowPresets(true).setShowAlphaSlider(true).create()

            // A single dialog instance serves both color buttons. Each button installs its own
            // listener before calling show, so the color picked is written under the key of the
            // button that opened it.
            darkBackgroundButton.setOnClickListener {
                colorPickerDialog.setColorPickerDialogListener(object : ColorPickerDialogListener {
                    override fun onColorSelected(dialogId: Int, color: Int) {
                        lifecycleScope.launch {
                            getSettingsStore(this@ActionViewSettingsActivity).updateData {
                                it.toMutablePreferences().apply {
                                    this[intPreferencesKey(KEY_DARK_BACKGROUND_COLOR)] = color
                                }
                            }
                        }
                    }

                    // Dismissing the dialog without picking a color saves nothing.
                    override fun onDialogDismissed(dialogId: Int) {}
                })
                colorPickerDialog.show(supportFragmentManager, "color-picker-dialog")
            }

            // Mirrors the dark button, but stores the chosen ARGB int under
            // KEY_LIGHT_BACKGROUND_COLOR.
            lightBackgroundButton.setOnClickListener {
                colorPickerDialog.setColorPickerDialogListener(object : ColorPickerDialogListener {
                    override fun onColorSelected(dialogId: Int, color: Int) {
                        lifecycleScope.launch {
                            getSettingsStore(this@ActionViewSettingsActivity).updateData {
                                it.toMutablePreferences().apply {
                                    this[intPreferencesKey(KEY_LIGHT_BACKGROUND_COLOR)] = color
                                }
                            }
                        }
                    }

                    override fun onDialogDismissed(dialogId: Int) {}
                })
                colorPickerDialog.show(supportFragmentManager, "color-picker-dialog")
            }

            // 动态颜色开关
            dynamicColorSwitch.setOnCheckedChangeListener { _, isChecked ->
                // Saves the key, then captures or restores the colours and refreshes the pie.
                lifecycleScope.launch { applyDynamicColor(isChecked) }
            }

            // 显示动画开关
            mainViewShowAnimSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch {
                    // Each switch writes only its own key through updateData, leaving the other
                    // preferences unchanged.
                    getSettingsStore(this@ActionViewSettingsActivity).updateData {
                        it.toMutablePreferences().apply {
                            this[booleanPreferencesKey(KEY_MAIN_SHOW_ANIM)] = isChecked
                        }
                    }
                }
            }

            // 显示震动开关
            mainViewShowVibrateSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch {
                    getSettingsStore(this@ActionViewSettingsActivity).updateData {
                        it.toMutablePreferences().apply {
                            this[booleanPreferencesKey(KEY_MAIN_SHOW_VIBRATE)] = isChecked
                        }
                    }
                }
            }

            // 显示背景模糊开关
            mainViewShowBackgroudBlurSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch {
                    getSettingsStore(this@ActionViewSettingsActivity).updateData {
                        it.toMutablePreferences().apply {
                            this[booleanPreferencesKey(KEY_MAIN_SHOW_BACKGROUND_BLUR)] = isChecked
                        }
                    }
                }
            }

            // 选中提示图标开关
            selectedHintIconSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch {
                    // Unlike the other switches, this one also posts a preview refresh, and only
                    // after the write completes.
                    getSettingsStore(this@ActionViewSettingsActivity).updateData {
                        it.toMutablePreferences().apply {
                            this[booleanPreferencesKey(KEY_SELECTED_HINT_ICON)] = isChecked
                        }
                    }
                    EventBusManager.producePreviewRefreshEvent(
                        lifecycleScope, PreviewRefreshEvent(
                            true, ActionViewSettingsActivity::class.java.simpleName
                        )
                    )
                }
            }
        }
    }

    /**
     * 设置轮盘组Tabs
     */
    internal suspend fun setupPieGroupTabs() {
        // Clears the list before reading the groups again, so repeated calls do not add
        // duplicates.
        pieGroups.clear()
        // 从数据管理器读取轮盘组列表
        pieGroups.addAll(GestureActionDataManager.readActionListTags(applicationContext))

        // 清空现有标签
        binding.pieGroupTabs.removeAllTabs()

        // 添加所有轮盘组标签
        pieGroups.forEach { group ->
            binding.pieGroupTabs.addTab(binding.pieGroupTabs.newTab().setText(group.name))
        }

        // 更新管理按钮状态
        binding.managePieGroupButton.isEnabled = pieGroups.isNotEmpty()

        // 如果有标签，选择第一个
        if (pieGroups.isNotEmpty()) {
            // Selects tab 0 and sets itemListTag directly. During the first call the tab listener
            // is not attached yet, so it could not update the tag.
            binding.pieGroupTabs.selectTab(binding.pieGroupTabs.getTabAt(0))
            itemListTag = pieGroups[0].tag
        }
    }

    /**
     * 显示添加轮盘组底部抽屉
     */
    private fun showAddPieGroupDialog() {
        // The new group gets a fresh tag and the entered name. After it is saved, the tabs are
        // rebuilt, which moves the selection back to the first group.
        showEditTextBottomSheet(
            activity = this, coroutineScope = lifecycleScope, title = "添加轮盘组", hint = "轮盘组名称", onConfirm = { name ->
                lifecycleScope.launch {
                    addPieGroup(name)

                    ToastHelper.showInUIThread(this@ActionViewSettingsActivity, "轮盘组添加成功")
                }
            }
        )
    }

    /**
     * 显示管理轮盘组底部抽屉（编辑/删除）
     */
    private fun showManagePieGroupDialog(group: ActionItemsTag) {
        showEditTextBottomSheet(
            activity = this,
            coroutineScope = lifecycleScope,
            title = "修改轮盘组",
            hint = "轮盘组名称",
            defaultText = group.name,
            onConfirm = { newName ->
                lifecycleScope.launch {
                    // The rename keeps the group's tag and changes only the name. That tag is what
                    // the reselect below uses to find the group after the rebuild.
                    renamePieGroup(group, newName)

                    // 更新完成后重新选中该轮盘组
                    val activeIndex = pieGroups.indexOfFirst { it.tag == group.tag }
                    // indexOfFirst returns -1 if the tag is not found. Then the first tab, chosen
                    // by setupPieGroupTabs, stays selected.
                    if (activeIndex != -1) {
                        binding.pieGroupTabs.selectTab(binding.pieGroupTabs.getTabAt(activeIndex))
                    }
                }
            },
            showDeleteButton = true,
            deleteConfirmationMessage = "确定要删除轮盘组 \"${group.name}\" 吗？",
            onDelete = {
                lifecycleScope.launch {
                    // Removes the group by tag and then rebuilds the tabs. If no groups remain,
                    // managePieGroupButton is disabled and itemListTag keeps its previous value.
                    removePieGroup(group)

                    ToastHelper.showInUIThread(this@ActionViewSettingsActivity, "轮盘组删除成功")
                }
            }
        )
    }
}
