/*
 * Shows a bottom sheet that lists eight gesture types. Each row has three phase buttons (TD, RD,
 * BACK) that show the action stored in triggerConfig for that gesture and phase. Tapping an
 * enabled button sends a GestureTypeEvent to callback and closes the sheet. show() runs its steps
 * in a fixed order: it builds the dialog, adds the show listener, sets up the list adapter, and
 * displays the dialog last. Rows are built on a background dispatcher by turning each phase's
 * stored link into an action name, then handed to the RecyclerView on the main thread.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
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
import com.google.android.material.button.MaterialButton
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.gesture.ui.GesturePhase
import com.evrorio.gesture_evo.gesture.ui.GestureType
import com.evrorio.gesture_evo.gesture.ui.GestureTypeEvent
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.GestureActionLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择手势类型的底部弹窗
 */
class GestureTypeSelectBottomSheet(
    private val activity: Activity,
    private val coroutineScope: LifecycleCoroutineScope,
    private val triggerConfig: FreeTriggerConfig,
    private val callback: GestureTypeSelectCallback,
) {
    /**
     * bottomSheetDialog and recyclerView are assigned only inside show(), so any use before show()
     * throws.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var recyclerView: RecyclerView
    private var bindingAdapter: BindingAdapter? = null

    /**
     * Holds the label for each phase button. A phase missing from this map falls back to its enum
     * name in setupPhaseButtonText.
     */
    private val phaseDisplayNames = mapOf(
        GesturePhase.TD to "触发",
        GesturePhase.RD to "松手",
        GesturePhase.BACK to "返回"
    )

    /**
     * For example, SINGLE_CLICK with TD gives "trigger_SINGLE_CLICK_TD_action", which is the key
     * looked up in triggerConfig.
     */
    private fun getActionKey(gestureType: GestureType, phase: GesturePhase): String {
        return "trigger_${gestureType.name}_${phase.name}_action"
    }

    /**
     * An empty link means no action is stored and is shown with SHOW_ACTION_VIEW's name. Otherwise
     * a new GestureActionLink parses the link, and its actionType supplies the name.
     */
    private fun getActionNameFromLink(actionLink: String): String {
        return if (actionLink.isNotEmpty()) {
            val linkTool = GestureActionLink()
            linkTool.parseLink(actionLink)
            linkTool.actionType.showName()
        } else {
            GestureActionType.SHOW_ACTION_VIEW.showName()
        }
    }

    fun show() {
        initBottomSheet()
        setupBottomSheetBehavior()
        setupRecyclerView()
        showDialog()
    }

    private fun initBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(
            activity,
            R.style.ThemeOverlay_BottomSheetDialog_Scrollable
        ).apply {
            setContentView(R.layout.bottom_sheet_select_gesture_type)
            setCanceledOnTouchOutside(true)
            findViewById<TextView>(R.id.title_text)?.text =
                "选择${triggerConfig.name}手势类型"
        }
    }

    private fun setupBottomSheetBehavior() {
        val sheet = this
        // The design_bottom_sheet view is looked up only when the dialog is shown, so its height
        // and behavior are set in this listener.
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val bottomSheet =
                (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
            bottomSheet?.let {
                val height = sheet.activity.window.decorView.height

                val behavior = BottomSheetBehavior.from(it)
                // Gives the sheet the full decor view height and opens it expanded. Because the
                // collapsed state is skipped and the sheet is hideable, dragging it down hides it.
                it.layoutParams.height = (height).toInt()

                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isDraggable = true
                behavior.skipCollapsed = true
                behavior.isFitToContents = true
                behavior.isHideable = true
            }
        }
    }

    private fun setupRecyclerView() {
        // The non-null assertion needs the layout set in initBottomSheet to contain
        // gestureTypeList, so initBottomSheet must run before this.
        recyclerView = bottomSheetDialog.findViewById(R.id.gestureTypeList)!!

        //设置单列显示
        recyclerView.grid(1)

        bindingAdapter = recyclerView.setup {
            addType<GestureTypeModel>(R.layout.gesture_type_list_item)

            onBind {
                val model = getModel<GestureTypeModel>()
                val displayName = if (model.isPro) {
                    "${model.displayName} (Pro)"
                } else {
                    model.displayName
                }
                findView<TextView>(R.id.gesture_name).text = displayName

                // 获取三个阶段的按钮
                val tdButton = findView<MaterialButton>(R.id.btn_phase_td)
                val rdButton = findView<MaterialButton>(R.id.btn_phase_rd)
                val backButton = findView<MaterialButton>(R.id.btn_phase_back)

                // 设置按钮文本
                setupPhaseButtonText(tdButton, model, GesturePhase.TD)
                setupPhaseButtonText(rdButton, model, GesturePhase.RD)
                setupPhaseButtonText(backButton, model, GesturePhase.BACK)

                // 设置统一的点击监听器
                val clickListener = View.OnClickListener { view ->
                    val phase = when (view.id) {
                        R.id.btn_phase_td -> GesturePhase.TD
                        R.id.btn_phase_rd -> GesturePhase.RD
                        R.id.btn_phase_back -> GesturePhase.BACK
                        else -> return@OnClickListener
                    }
                    callback.onGestureEventSelected(GestureTypeEvent(model.gestureType, phase))
                    bottomSheetDialog.dismiss()
                }

                // Compares display names, not types: if the TD label differs from NONE's name, RD
                // and BACK are disabled. Rows are recycled, so both branches set isEnabled
                // explicitly; otherwise a reused row would keep the previous row's state.
                if (model.phaseActions[GesturePhase.TD] != GestureActionType.NONE.showName()) {
                    // 触发动作不是无动作，禁用“松手”“返回”
                    rdButton.isEnabled = false
                    backButton.isEnabled = false
                } else {
                    rdButton.isEnabled = true
                    backButton.isEnabled = true
                }

                // 处理Pro功能
                if (model.isPro && !ActivationManager.isProfessionalEdition()) {
                    tdButton.isEnabled = false
                    rdButton.isEnabled = false
                    backButton.isEnabled = false
                } else {
                    // 不受Pro限制时才设置监听器
                    tdButton.setOnClickListener(clickListener)
                    rdButton.setOnClickListener(clickListener)
                    backButton.setOnClickListener(clickListener)
                }
            }
        }

        // 加载数据
        coroutineScope.launch(Dispatchers.Default) {
            // Builds the models off the main thread, then calls setModels back on Main because it
            // updates the adapter and views.
            val models = getAvailableGestureTypes()
            withContext(Dispatchers.Main) {
                recyclerView.setModels(models)
            }
        }
    }

    /**
     * A phase missing from phaseActions shows the placeholder. createGestureModel fills in every
     * GesturePhase entry, so that only happens for models built elsewhere.
     */
    private fun BindingAdapter.BindingViewHolder.setupPhaseButtonText(
        button: MaterialButton,
        model: GestureTypeModel,
        phase: GesturePhase
    ) {
        val actionName = model.phaseActions[phase] ?: "未设置"
        val phaseName = phaseDisplayNames[phase] ?: phase.name
        button.text = "$phaseName: $actionName"
    }

    /**
     * This list fixes the row order. The four straight swipes are marked Pro, while the oblique
     * swipes and the taps are not.
     */
    private suspend fun getAvailableGestureTypes(): List<GestureTypeModel> {
        return listOf(
            createGestureModel(GestureType.SINGLE_CLICK, "单击"),
            createGestureModel(GestureType.LONG_PRESS, "长按"),
            createGestureModel(GestureType.SWIPE_LEFT, "向左滑动", true),
            createGestureModel(GestureType.SWIPE_RIGHT, "向右滑动", true),
            createGestureModel(GestureType.SWIPE_UP, "向上滑动", true),
            createGestureModel(GestureType.SWIPE_DOWN, "向下滑动", true),
            createGestureModel(GestureType.SWIPE_OBLIQUE_UP, "斜上滑动"),
            createGestureModel(GestureType.SWIPE_OBLIQUE_DOWN, "斜下滑动"),
        )
    }

    private suspend fun createGestureModel(
        gestureType: GestureType,
        displayName: String,
        isPro: Boolean = false,
    ): GestureTypeModel {
        // 为每个阶段创建映射
        val phaseActions = GesturePhase.entries.associateWith { phase ->
            val actionKey = getActionKey(gestureType, phase)
            // A missing gesture action or a null firstStageLink becomes an empty string, which
            // getActionNameFromLink shows as SHOW_ACTION_VIEW's name.
            val actionLink = triggerConfig.getGestureAction(actionKey)?.firstStageLink ?: ""
            getActionNameFromLink(actionLink)
        }

        return GestureTypeModel(
            gestureType = gestureType,
            displayName = displayName,
            isPro = isPro,
            phaseActions = phaseActions
        )
    }

    /**
     * Called last in show(), after the show listener and the adapter are in place, so the listener
     * runs for this display.
     */
    private fun showDialog() {
        bottomSheetDialog.show()
    }
}
