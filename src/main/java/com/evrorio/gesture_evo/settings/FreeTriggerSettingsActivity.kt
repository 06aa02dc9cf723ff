package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActivityFreeTriggerSettingsBinding
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.FreeTriggerEvent
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.config.FreeTriggerDataManager
import com.evrorio.gesture_evo.gesture.config.readTriggers
import com.evrorio.gesture_evo.gesture.config.removeTrigger
import com.evrorio.gesture_evo.gesture.config.updateTrigger
import com.evrorio.gesture_evo.databinding.FreeTriggerListItemBinding
import com.evrorio.gesture_evo.settings.ui.FreeTriggerConfigBottomSheet
import com.evrorio.gesture_evo.utils.dp2px
import kotlinx.coroutines.launch

/**
 * ### 自由触发器设置 Activity
 */
class FreeTriggerSettingsActivity : AppCompatActivity() {

    // ========================================================================
    // Properties & State
    // ========================================================================

    private lateinit var binding: ActivityFreeTriggerSettingsBinding

    /**
     * Other code can start a picker through this launcher. It is assigned in onCreate, so reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var actionSelectionLauncher: ActivityResultLauncher<Intent>

    /**
     * The default object does nothing. The result handler calls it only on RESULT_OK, so whoever
     * launches the picker replaces it first to react to a selection.
     */
    var selectionGestureActionCallback: SelectionGestureActionCallback =
        object : SelectionGestureActionCallback {}

    // ========================================================================
    // Lifecycle Methods
    // ========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreeTriggerSettingsBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // registerForActivityResult must run before the activity reaches STARTED, so it comes
        // first in onCreate.
        registerSelectionLauncher()
        setupToolbar()
        setupViews()
        // Loading runs in a coroutine, so the list stays empty until readTriggers returns and the
        // models are set.
        loadTriggers()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupViews() {
        // Sets a linear layout manager, then one item type bound from FreeTriggerConfig models.
        binding.triggerList.linear().setup {
            addType<FreeTriggerConfig>(R.layout.free_trigger_list_item)

            onBind {
                val binding = getBinding<FreeTriggerListItemBinding>()
                val item = getModel<FreeTriggerConfig>()
                binding.triggerName.text = item.name
                // Views are recycled, so the switch state is set from the model on every bind.
                binding.enableSwitch.isChecked = item.enable
            }

            onClick(R.id.triggerItem) {
                showTriggerConfig(getModel())
            }

            // The click handler reads isChecked after the toggle. It then changes the bound model
            // in place and saves it without reloading the list.
            onClick(R.id.enableSwitch) {
                val binding = getBinding<FreeTriggerListItemBinding>()
                val item = getModel<FreeTriggerConfig>()
                item.enable = binding.enableSwitch.isChecked
                lifecycleScope.launch {
                    FreeTriggerDataManager.updateTrigger(
                        this@FreeTriggerSettingsActivity,
                        item
                    )
                    // Sent only after updateTrigger finishes, so listeners see the stored state.
                    EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true))
                }
            }
        }

        binding.addTriggerFab.setOnClickListener {
            addNewTrigger()
        }

        // 添加底部间距装饰，防止 FAB 遮挡最后一项内容
        with(binding.triggerList) {
            // 移除可能存在的旧装饰
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(i)
            }
            // 60 dp is converted to pixels and truncated to Int before being used as the last
            // row's bottom gap.
            addItemDecoration(BottomSpaceItemDecoration(60.dp2px.toInt()))
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends an event with true each time the screen returns to the foreground.
        lifecycleScope.launch {
            EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true))
        }
    }

    override fun onPause() {
        super.onPause()
        lifecycleScope.launch {
            // Sends the same event type with false when the screen leaves the foreground.
            EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(false))
        }
    }

    // ========================================================================
    // Data Operations
    // ========================================================================

    fun loadTriggers() {
        lifecycleScope.launch {
            // readTriggers suspends on lifecycleScope, so the load is cancelled if the activity is
            // destroyed.
            val triggers = FreeTriggerDataManager.readTriggers(this@FreeTriggerSettingsActivity)
            // Assigning models replaces the whole list contents.
            binding.triggerList.models = triggers
        }
    }

    private fun addNewTrigger() {
        val newTrigger = FreeTriggerConfig().apply {
            name = "新触发器"
            // This tag is the key that removeTrigger later uses to delete the entry.
            tag = FreeTriggerDataManager.buildTag()
            // 默认设置
            setState(1, true)
            setState(2, true)
            width = 50
            height = 50
        }

        lifecycleScope.launch {
            // Steps run in order: store the trigger, reload the list, open its sheet, then notify.
            // The sheet receives this same newTrigger object, not the copy read back by
            // loadTriggers.
            FreeTriggerDataManager.addTrigger(this@FreeTriggerSettingsActivity, newTrigger)
            loadTriggers()
            showTriggerConfig(newTrigger)
            EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true))
        }
    }

    fun showTriggerConfig(trigger: FreeTriggerConfig) {
        lifecycleScope.launch {
            // The event goes out in its own coroutine, and the sheet below is shown without
            // waiting for it.
            EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true, trigger))
        }
        FreeTriggerConfigBottomSheet(
            activity = this@FreeTriggerSettingsActivity,
            coroutineScope = lifecycleScope,
            trigger = trigger,
            onSave = { updatedTrigger, onlyShowThisView ->
                lifecycleScope.launch {
                    FreeTriggerDataManager.updateTrigger(
                        this@FreeTriggerSettingsActivity,
                        updatedTrigger
                    )
                    loadTriggers()
                    // With onlyShowThisView the event carries the trigger passed to
                    // showTriggerConfig, not updatedTrigger. The plain event is sent otherwise.
                    if (onlyShowThisView) {
                        EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true, trigger))
                    } else {
                        EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true))
                    }
                }
            },
            onDelete = { trigger ->
                lifecycleScope.launch {
                    // Deletion is by tag, so the object the sheet passes only needs a matching
                    // tag.
                    FreeTriggerDataManager.removeTrigger(this@FreeTriggerSettingsActivity, trigger.tag)
                    loadTriggers()
                    EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(true))
                }
            }
        ).show()
    }

    // ========================================================================
    // Picker Logic (for triggers)
    // ========================================================================

    private fun registerSelectionLauncher() {
        actionSelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only the result code is checked. The returned Intent data is not read here.
                selectionGestureActionCallback.onSelected()
            }
        }
    }

    /**
     * 底部间距装饰类，防止 FAB 遮挡最后一项内容
     */
    private class BottomSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Without an adapter no offset is applied.
            val adapter = parent.adapter ?: return
            val itemCount = adapter.itemCount
            val position = parent.getChildAdapterPosition(view)

            // With 5 items only position 4 matches, so only the last row gets the extra space.
            if (position == itemCount - 1) {
                // Every other row keeps its zero offsets, so only the end of the list is padded.
                outRect.bottom = space
            }
        }
    }
}
