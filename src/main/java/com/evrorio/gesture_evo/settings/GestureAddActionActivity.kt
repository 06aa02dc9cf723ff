package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionBinding
import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.databinding.BottomSheetAccActionSelectBinding
import com.evrorio.gesture_evo.databinding.BottomSheetClipboardActionSelectBinding
import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.gesture.ui.ActionView.ActionViewType
import com.evrorio.gesture_evo.gesture.ui.ActionView.WorkMode
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView
import com.evrorio.gesture_evo.gesture.ui.gestureActionIcon
import com.evrorio.gesture_evo.settings.ui.DefaultSelectAPPBottomSheet
import com.evrorio.gesture_evo.settings.ui.OnlineShortcutSheet
import com.evrorio.gesture_evo.settings.ui.SelectActivityBottomSheet
import com.evrorio.gesture_evo.settings.ui.ShortcutSelectAPPBottomSheet
import com.evrorio.gesture_evo.settings.ui.showEditTextBottomSheet
import com.evrorio.gesture_evo.settings.ui.showPieGroupSelectBottomSheet
import com.evrorio.gesture_evo.utils.GestureActionLink
import com.evrorio.gesture_evo.utils.MultiUserAPP
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.icon.IconFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen that creates or edits one gesture action item. The item has two stage configs: the touch
 * (short) stage is backed by shortAction and firstActionLink, and the long-press stage by
 * longAction and secondActionLink. Each config's link text is built from its GestureActionLink,
 * and saveAction reads that text back. The icon is picked separately and kept in iconFileUtils
 * until it is saved.
 */
class GestureAddActionActivity : AppCompatActivity() {

    lateinit var binding: ActivityGestureAddActionBinding
    /**
     * Set from the "editMode" extra in initData. When true, saveAction updates the existing item
     * and the placeholder button saves this item as a placeholder instead of batch-creating
     * placeholders.
     */
    private var editMode = false
    /**
     * Set from the "triggerActionMode" extra. When true, only the touch config is shown,
     * RECENT_APP is removed from the action menu, the save button sets RESULT_OK, and finish posts
     * no refresh event.
     */
    private var selectTriggerActionMode = false
    /**
     * List tag the item is saved under, and the tag sent in the refresh event from finish.
     */
    var itemListTag = ""
    /**
     * Tag given to a new item in saveAction. When null, GestureActionDataManager.buildTag supplies
     * one.
     */
    private var expectItemTag: String? = null

    /**
     * Replaced by the parsed "item" extra in edit mode. Its stage links and icon are overwritten
     * in saveAction.
     */
    var actionItem = GestureActionItem()
    /**
     * Decides which ActionViewEvent fields finish fills; defaults to MAIN when the "source" extra
     * is missing.
     */
    private var sourceActionView: ActionViewType = ActionViewType.MAIN

    // 触摸(短按)与长按的动作链接
    private val firstActionLink = GestureActionLink()
    private val secondActionLink = GestureActionLink()


    // selectAction 中记录, 供快捷方式选择结果回填
    private var lastSelectedConfigBinding: ActivityGestureAddActionConfigBinding? = null


    /**
     * Picks the link by comparing against binding.shortAction with ==, so every other binding,
     * including longAction, maps to secondActionLink.
     */
    fun getActionLink(configBinding: ActivityGestureAddActionConfigBinding): GestureActionLink {
        return when (configBinding) {
            binding.shortAction -> firstActionLink
            else -> secondActionLink
        }
    }

    /**
     * Each config's enable flag gates the chip-group listener in setConfigButtons.
     * fillActionConfig sets it to true only after it has set the chips, and syncLink clears it
     * first, so setting the chips from code does not write back into the link.
     */
    private val firstButtonsState = ConfigButtonsState()
    private val secondButtonsState = ConfigButtonsState()

    fun getButtonsState(configBinding: ActivityGestureAddActionConfigBinding): ConfigButtonsState {
        return when (configBinding) {
            binding.shortAction -> firstButtonsState
            else -> secondButtonsState
        }
    }

    /**
     * Holds the icon bitmap chosen on this screen. saveAction asks it to write the icon and, on
     * success, stores imgPath as the item's icon.
     */
    val iconFileUtils = IconFileUtils(this)

    companion object {
        const val TAG = "GestureAddActionActivity"
    }

    /**
     * Handles results that use the EXTRA_SHORTCUT_* extras. The launch intent is stored as a "uri"
     * param on the config last passed to selectAction, and the result is dropped when no config
     * was recorded or no launch intent came back.
     */
    val shortcutPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent: Intent? = result.data
                if (intent != null) {
                    val launchIntent: Intent? =
                        intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)
                    val shortcutName: String? = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)
                    val iconBitmap: Bitmap? =
                        intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)

                    // URI_INTENT_SCHEME turns the whole intent, extras included, into one
                    // "intent:" string, so it fits in a link param.
                    val launchIntentStr = launchIntent?.toUri(Intent.URI_INTENT_SCHEME)

                    lastSelectedConfigBinding?.let {
                        if (launchIntentStr == null) return@let
                        getActionLink(it).addParams("uri", launchIntentStr)
                        // Uses the default needSyncToLongAction = true, so a shortcut picked for
                        // the touch stage is also copied into an empty long-press config.
                        applyLink(it)
                        // Unlike the ACC and clipboard pickers, the item icon is replaced here
                        // whichever config received the shortcut, but only when the result carried
                        // a bitmap.
                        if (iconBitmap != null) {
                            actionItem.iconType = IconType.URI
                            iconFileUtils.imgBitmap = iconBitmap
                            binding.actionIcon.setImageBitmap(iconBitmap)
                        }
                    }
                }
            }
        }
    /**
     * A null uri means the picker returned no image, which a toast reports. The view is captured
     * before the coroutine starts, so the IO work does not need to touch binding.
     */
    private val selectImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            val actionIcon = binding.actionIcon
            lifecycleScope.launch(Dispatchers.IO) {
                handleSelectedImage(uri, actionIcon)
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                showUriFailureToast()
            }
        }
    }

    /**
     * initData must run after initView because it reads the extras that set
     * selectTriggerActionMode. initSelectTriggerActionView runs last so its fab listener replaces
     * the one set in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGestureAddActionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
        if (selectTriggerActionMode) initSelectTriggerActionView()
    }

    private fun initView() {
        binding.longAction.actionTitle.text = "长按"
        binding.shortAction.actionTimeout.text = "触摸后直接执行"

        binding.fab.setOnClickListener {
            saveAction(false)
        }

        // In edit mode this saves the current item with an INVISIBLE icon type. Otherwise it
        // creates five placeholder items without saving this one.
        binding.fabPlaceholder.setOnClickListener {
            if (editMode) {
                saveAction(true)
            } else {
                batchSavePlaceHolder(5)
            }
        }

        binding.actionIcon.setOnClickListener {
            selectImage(it as RoundImageTextView)
        }
        binding.actionIcon.setCornerRadius(500F.dp2px)
        binding.actionIcon.setImageResource(R.drawable.baseline_image_24)
        // Down copies the touch config into the long-press config; up copies the long-press config
        // into the touch config.
        binding.btnSyncDown.setOnClickListener {
            syncLink(binding.shortAction, binding.longAction)
        }

        binding.btnSyncUp.setOnClickListener {
            syncLink(binding.longAction, binding.shortAction)
        }

        setConfigButtons(binding.shortAction)
        setConfigButtons(binding.longAction)


    }

    /**
     * Forces the timeout chip on and disables it, and hides the long-press config, the sync
     * buttons and the placeholder button.
     */
    private fun initSelectTriggerActionView() {
        binding.longAction.root.visibility = View.INVISIBLE
        binding.shortAction.actionTitle.visibility = View.GONE
        binding.syncButtonsLayout.visibility = View.INVISIBLE
        binding.fabPlaceholder.visibility = View.INVISIBLE
        binding.shortAction.actionTimeout.also { button ->
            button.isChecked = true
            button.isEnabled = false
        }
        // Replaces the listener set in initView. The result is set before saveAction, because
        // saveAction ends by calling finish.
        binding.fab.setOnClickListener {
            this.setResult(RESULT_OK, Intent())
            saveAction(false)
        }
    }


    /**
     * The popup is rebuilt on every tap, so it always reflects the current
     * selectTriggerActionMode.
     */
    private fun setConfigButtons(configBinding: ActivityGestureAddActionConfigBinding) {
        configBinding.actionSelect.setOnClickListener {
            val popup = initActionPopupMenu(configBinding)
            popup.show()
        }
        // Copies all four chip states into the link on any change. Dual-open stores the user
        // serial number for the link's package and needs a package already set; otherwise userId
        // becomes 0. applyLink is called with false so that flag edits are never copied into the
        // long-press config.
        configBinding.actionExternButtons.setOnCheckedStateChangeListener { group, checkedIds ->
            if (!getButtonsState(configBinding).enable) return@setOnCheckedStateChangeListener
            val actionLink = getActionLink(configBinding)
            actionLink.isFreeform = configBinding.actionFreeform.isChecked
            actionLink.isNewWindow = configBinding.actionNewWindow.isChecked
            actionLink.isTimeout = configBinding.actionTimeout.isChecked
            if (configBinding.actionDualOpen.isChecked && actionLink.getPkg() != null) {
                actionLink.userId =
                    MultiUserAPP(applicationContext).getSerialNumberForUser(actionLink.getPkg()!!)
            } else {
                actionLink.userId = 0
            }
            applyLink(configBinding, false)
        }
    }

    private fun initData() {
        // toString on a missing extra yields the text "null", which then serves as the list tag.
        itemListTag = intent.getStringExtra("tag").toString()
        // valueOf throws when the "source" extra holds a name that is not in ActionViewType.
        sourceActionView = ActionViewType.valueOf(
            intent.getStringExtra("source") ?: ActionViewType.MAIN.toString()
        )
        editMode = intent.getBooleanExtra("editMode", false)
        selectTriggerActionMode = intent.getBooleanExtra("triggerActionMode", false)
        expectItemTag = intent.getStringExtra("expectItemTag")

        if (editMode) {
            // In edit mode the "item" extra must be present, because !! throws otherwise. When
            // toModel returns null, the default empty item is kept.
            GestureActionItem.toModel(intent.getStringExtra("item")!!)?.let {
                actionItem = it
                if (actionItem.firstStageLink != null) {
                    fillActionConfig(binding.shortAction, actionItem.firstStageLink.toString())
                }
                if (actionItem.secondStageLink != null) {
                    fillActionConfig(binding.longAction, actionItem.secondStageLink.toString())
                }
            }
        } else {
            // For a new item there is nothing to load, so both configs accept chip changes at
            // once.
            getButtonsState(binding.shortAction).enable = true
            getButtonsState(binding.longAction).enable = true
        }
    }

    /**
     * Parses the stored link string into the config's GestureActionLink and mirrors its type and
     * flags into the UI. enable is set only after the chips are checked, so the listener skips
     * those changes. Only the touch config updates the item icon.
     */
    private fun fillActionConfig(
        configBinding: ActivityGestureAddActionConfigBinding,
        link: String,
    ) {
        val actionLink = getActionLink(configBinding)
        actionLink.parseLink(link)
        configBinding.actionSelect.text = actionLink.actionType.showName()
        configBinding.actionFreeform.isChecked = actionLink.isFreeform
        configBinding.actionNewWindow.isChecked = actionLink.isNewWindow
        configBinding.actionDualOpen.isChecked = actionLink.isDualOpen()
        configBinding.actionTimeout.isChecked = actionLink.isTimeout
        getButtonsState(configBinding).enable = true
        if (configBinding == binding.shortAction) {
            gestureActionIcon(this, binding.actionIcon, actionItem)
        }
        // Passing false stops recursion, since applyLink(short, true) calls this for longAction
        // and must not trigger another copy.
        applyLink(configBinding, false)
    }

    private fun initActionPopupMenu(configBinding: ActivityGestureAddActionConfigBinding): ListPopupWindow {
        val popup =
            ListPopupWindow(this, null, com.google.android.material.R.attr.listPopupWindowStyle)
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(this, R.layout.tirgger_config_relate_content_popup_item)


        // Trigger mode hides RECENT_APP; normal mode hides SHOW_ACTION_VIEW and CLICK_THROUGH.
        val removeSet = if (selectTriggerActionMode) {
            listOf(
                GestureActionType.RECENT_APP
            )
        } else {
            listOf(
                GestureActionType.SHOW_ACTION_VIEW,
                GestureActionType.CLICK_THROUGH
            )
        }

        // Keeps the enum order minus removeSet, and the adapter is filled in the same order, so a
        // click position indexes straight into actionTypeList. For example, if RECENT_APP were
        // entry 3, entry 4 would appear at position 3.
        val actionTypeList = buildList {
            for (actionType in GestureActionType.entries) {
                if (actionType in removeSet) {
                    continue
                }
                add(actionType)
            }
        }

        actionTypeList.map { item -> item.showName() }.forEach {
            adapter.add(it)
        }

        popup.setAdapter(adapter)
        popup.anchorView = configBinding.actionSelect
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            actionTypeList[position].also {
                configBinding.actionSelect.text = it.showName()
                selectAction(configBinding, it)

            }
        }
        return popup
    }


    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap so iconFileUtils can
     * save it, and marks the icon as URI type. createBitmap rejects sizes of zero or less, so the
     * drawable needs a positive intrinsic width and height.
     */
    fun updateAndSaveUriImage(it: Drawable) {
        actionItem.iconType = IconType.URI
        binding.actionIcon.setImageDrawable(it)

        // 将Drawable转换为Bitmap
        val bitmap = Bitmap.createBitmap(
            it.intrinsicWidth,
            it.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        it.setBounds(0, 0, canvas.width, canvas.height)
        it.draw(canvas)
        iconFileUtils.imgBitmap = bitmap
    }

    /**
     * Offers three icon sources: a gallery image through selectImageLauncher, an app icon, or text
     * entered in an edit sheet.
     */
    private fun selectImage(view: RoundImageTextView) {
        val actionListDialog = BottomSheetDialog(
            this,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        val dialogView = layoutInflater.inflate(R.layout.bottom_sheet_icon_select, null)

        dialogView.findViewById<View>(R.id.select_gallery)!!.setOnClickListener {
            actionListDialog.dismiss()
            selectImageLauncher.launch("image/*")
        }

        dialogView.findViewById<View>(R.id.select_app_icon)!!.setOnClickListener {
            actionListDialog.dismiss()
            DefaultSelectAPPBottomSheet(
                this, lifecycleScope,
                SelectImageAppCallback(this)
            ).let { sheet ->
                sheet.show()
            }
        }

        dialogView.findViewById<View>(R.id.select_text_icon)!!.setOnClickListener {
            actionListDialog.dismiss()
            showEditTextBottomSheet(
                this, lifecycleScope, title = "请输入名称", hint = "请输入名称", onConfirm = SetNameCallback(
                    this@GestureAddActionActivity
                )
            )
        }

        actionListDialog.setContentView(dialogView)
        actionListDialog.show()
    }

    /**
     * Every MaterialButton among the sheet's touchables becomes an option, and its tag text is
     * parsed as an Int action id. A tag that is not integer text throws NumberFormatException on
     * click. The callback runs before the dialog is dismissed.
     */
    private fun selectAccAction(callback: (actionId: Int, icon: Drawable?) -> Unit) {
        val actionListDialog = BottomSheetDialog(
            this,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        val accActionBinding =
            BottomSheetAccActionSelectBinding.inflate(layoutInflater)

        accActionBinding.root.touchables.map { button ->
            if (button !is MaterialButton) return@map
            button.setOnClickListener {
                val actionId = button.tag.toString().toInt()
                callback.invoke(actionId, button.icon)
                actionListDialog.dismiss()
            }
        }

        actionListDialog.setContentView(accActionBinding.root)
        actionListDialog.show()
    }

    /**
     * Same layout walk as selectAccAction, but the button tag is passed on as a plain string id.
     */
    private fun selectClipboardAction(callback: (actionId: String, icon: Drawable?) -> Unit) {
        val actionListDialog = BottomSheetDialog(
            this,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        val accActionBinding =
            BottomSheetClipboardActionSelectBinding.inflate(layoutInflater)

        accActionBinding.root.touchables.map { button ->
            if (button !is MaterialButton) return@map
            button.setOnClickListener {
                val actionId = button.tag.toString()
                callback.invoke(actionId, button.icon)
                actionListDialog.dismiss()
            }
        }

        actionListDialog.setContentView(accActionBinding.root)
        actionListDialog.show()
    }

    /**
     * Records the config for the shortcut result, sets the new type, then clears the params. Each
     * type that needs input opens a picker and returns, and the link is applied later from that
     * picker's callback. Types without a picker are applied at once.
     */
    private fun selectAction(
        configBinding: ActivityGestureAddActionConfigBinding,
        actionType: GestureActionType
    ) {
        lastSelectedConfigBinding = configBinding
        val actionLink = getActionLink(configBinding)
        actionLink.actionType = actionType

        // The copy keeps the old params so an earlier uri or shell command can prefill the edit
        // sheet. For example, re-picking OTHER_LINK on a link with uri=x shows x, while switching
        // to OPEN_SHELL shows nothing because there is no "shell" key.
        val paramsList = ArrayList(actionLink.queryList)
        actionLink.queryList.clear()

        when (actionType) {
            GestureActionType.OPEN_ACTIVITY -> {
                SelectActivityBottomSheet(
                    this,
                    lifecycleScope,
                    SelectActivityCallback(actionLink, this, configBinding)
                ).let { sheet ->
                    sheet.show()
                }
                return
            }

            GestureActionType.OPEN_APP, GestureActionType.FREEZE_APP -> {
                DefaultSelectAPPBottomSheet(
                    this, lifecycleScope,
                    SelectAppCallback(actionLink, this, configBinding)
                ).let { sheet ->
                    sheet.show()
                }
                return
            }

            GestureActionType.OTHER_LINK -> {
                showEditTextBottomSheet(
                    this,
                    lifecycleScope,
                    title = "请输入链接",
                    hint = "请输入链接",
                    defaultText = paramsList.firstOrNull { it.first == "uri" }?.second,
                    onConfirm = InputUriCallback(actionLink, this, configBinding)
                )
                return
            }

            GestureActionType.OTHER_SHORTCUT -> {
                selectOtherShortcut(configBinding)
                return
            }

            GestureActionType.OPEN_SHELL -> {
                showEditTextBottomSheet(
                    this,
                    lifecycleScope,
                    title = "请输入Shell",
                    hint = "请输入Shell",
                    defaultText = paramsList.firstOrNull { it.first == "shell" }?.second,
                    onConfirm = InputShellCallback(actionLink, this, configBinding)
                )
                return
            }

            GestureActionType.SHOW_ACTION_VIEW -> {
                showPieGroupSelectBottomSheet(
                    this, lifecycleScope,
                    currentSelectedTag = itemListTag,
                    onSelect = SelectTagCallback(actionLink, this, configBinding)
                )
                return
            }

            // The accessibility button's icon becomes the item icon only for the touch config,
            // because the item has a single icon.
            GestureActionType.ACC_ACTION -> {
                selectAccAction { actionId, icon ->
                    getActionLink(configBinding).addParams("accAction", actionId.toString())
                    applyLink(configBinding, true)
                    if (configBinding == binding.shortAction) {
                        icon?.let { updateAndSaveUriImage(it) }
                    }
                }
                return
            }

            GestureActionType.CLIPBOARD_ACTION -> {
                selectClipboardAction { actionId, icon ->
                    getActionLink(configBinding).addParams("clipAction", actionId)
                    applyLink(configBinding, true)
                    if (configBinding == binding.shortAction) {
                        icon?.let { updateAndSaveUriImage(it) }
                    }
                }
                return
            }

            else -> {
                applyLink(configBinding, true)
            }
        }
    }

    /**
     * Only the online path receives configBinding; the local path is given just the activity.
     */
    private fun selectOtherShortcut(
        configBinding: ActivityGestureAddActionConfigBinding
    ) {
        val actionListDialog = BottomSheetDialog(
            this,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        )
        val dialogView = layoutInflater.inflate(R.layout.bottom_sheet_shortcut_source_select, null)


        dialogView.findViewById<View>(R.id.selectLocalShortcut)!!.setOnClickListener {
            actionListDialog.dismiss()
            ShortcutSelectAPPBottomSheet(
                this, lifecycleScope,
                AppSelectCallback(this)
            ).let { sheet ->
                sheet.show()
            }
        }

        dialogView.findViewById<View>(R.id.selectOnlineShortcut)!!.setOnClickListener {
            actionListDialog.dismiss()
            OnlineShortcutSheet(
                this,
                lifecycleScope,
                ShortcutPickCallback(this@GestureAddActionActivity, configBinding)
            ).let { sheet ->
                sheet.show()
            }
        }


        actionListDialog.setContentView(dialogView)
        actionListDialog.show()
    }


    /**
     * The text view, not the GestureActionLink, is what saveAction and syncLink read, so every
     * change to a link has to pass through here. For example, on a new item, picking OPEN_APP for
     * touch while long-press is empty copies the same link to long-press. Later touch changes no
     * longer copy it, because the long-press text is now non-empty.
     */
    internal fun applyLink(
        configBinding: ActivityGestureAddActionConfigBinding,
        needSyncToLongAction: Boolean = true
    ) {
        val actionLink = getActionLink(configBinding)
        configBinding.actionLink.setText(actionLink.buildLink())
        // 长按未配置时, 沿用触摸的动作
        if (needSyncToLongAction &&
            configBinding == binding.shortAction && binding.longAction.actionLink.text.isNullOrEmpty()
        ) {
            fillActionConfig(binding.longAction, firstActionLink.buildLink())
        }
    }

    /**
     * Clearing enable keeps the target's chip listener idle while fillActionConfig sets its chips;
     * fillActionConfig turns it back on at the end.
     */
    private fun syncLink(
        sourceConfig: ActivityGestureAddActionConfigBinding,
        targetConfig: ActivityGestureAddActionConfigBinding
    ) {
        getButtonsState(targetConfig).enable = false
        fillActionConfig(targetConfig, sourceConfig.actionLink.text.toString())
    }

    /**
     * Runs on the IO dispatcher.
     */
    private fun batchSavePlaceHolder(size: Int) = lifecycleScope.launch(Dispatchers.IO) {
        batchSavePlaceHolder(this@GestureAddActionActivity, size)
    }


    /**
     * The stage links are taken from the text views, so whatever applyLink last displayed is what
     * gets stored. If the icon fails to save, the item keeps its previous icon path.
     */
    private fun saveAction(isPlaceHolder: Boolean) = lifecycleScope.launch(Dispatchers.IO) {
        actionItem.firstStageLink = binding.shortAction.actionLink.text.toString()
        actionItem.secondStageLink = binding.longAction.actionLink.text.toString()
        if (iconFileUtils.saveIcon()) {
            actionItem.icon = iconFileUtils.imgPath
        }
        // Placeholder mode overrides any icon type set earlier, including URI.
        if (isPlaceHolder) {
            actionItem.iconType = IconType.INVISIBLE
        }

        Log.d(TAG, "saveAction: tag $itemListTag")
        Log.d(TAG, "saveAction: ${actionItem.firstStageLink}")
        Log.d(TAG, "saveAction: ${actionItem.secondStageLink}")
        Log.d(TAG, "saveAction: ${actionItem.icon}")


        if (editMode) {
            GestureActionDataManager.updateActionItem(applicationContext, itemListTag, actionItem)
        } else {
            Log.d(TAG, "saveAction: expectItemTag:$expectItemTag")
            // A new item takes expectItemTag when one was passed in, otherwise a freshly built
            // tag.
            actionItem.tag = expectItemTag ?: GestureActionDataManager.buildTag()
            GestureActionDataManager.addActionItem(applicationContext, itemListTag, actionItem)
        }
        finish()
    }

    // 关闭时通知手势面板刷新配置
    override fun finish() {
        // Trigger mode posts no event. A MAIN source sends the list tag as mainItemListTag with
        // CONFIG_MAIN, while any other source sends it as subItemListTag with CONFIG_SUB.
        super.finish()
        if (selectTriggerActionMode) return
        if (sourceActionView == ActionViewType.MAIN) {
            EventBusManager.produceActionViewEvent(
                lifecycleScope,
                ActionViewEvent(true, mainItemListTag = itemListTag, workMode = WorkMode.CONFIG_MAIN)
            )
        } else {
            EventBusManager.produceActionViewEvent(
                lifecycleScope,
                ActionViewEvent(true, subItemListTag = itemListTag, workMode = WorkMode.CONFIG_SUB)
            )
        }
    }


}
