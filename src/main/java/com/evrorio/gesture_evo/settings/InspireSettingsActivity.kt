/*
 * Settings of the inspire screens, the pointer and the notification icons. Each control shows the
 * value stored in the settings DataStore and hands a change to its helper file (save*, clear*, the
 * app-pick callbacks), which writes it back. initializeViews fills the controls before
 * setupListeners attaches the listeners, so the first assignment is not saved again.
 */
package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.databinding.ActivityInspireSettingsBinding
import com.evrorio.gesture_evo.quick.ui.KeyboardType
import com.evrorio.gesture_evo.settings.ui.BlackListSelectAPPBottomSheet
import com.evrorio.gesture_evo.settings.ui.DefaultSelectAPPBottomSheet
import com.evrorio.gesture_evo.settings.ui.showEditTextBottomSheet
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.app.getAPPNameWithDB
import com.evrorio.gesture_evo.utils.settingsStore
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class InspireSettingsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything reads it.
     */
    lateinit var binding: ActivityInspireSettingsBinding

    /** Label of an app choice that is not set. */
    val notSelection = "未选择"

    /** Toast after a choice is cleared. */
    val clearSelection = "已清除选择"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInspireSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Decided once per creation: the card is hidden only when ActivationManager reports the
        // professional edition.
        binding.proCard.visibility = if (ActivationManager.isProfessionalEdition()) View.GONE else View.VISIBLE

        // Until the DataStore read finishes, the controls show their layout defaults and have no
        // listeners, so a touch made in that time is not saved.
        lifecycleScope.launch {
            initializeViews()
            setupListeners()
        }
    }

    private suspend fun initializeViews() {
        // One snapshot of the store, so every control below is filled from the same read.
        val prefs = settingsStore.data.first()
        val searchLink = prefs[stringPreferencesKey("key_search_link")].orEmpty()
        val searchApp = prefs[stringPreferencesKey("key_search_app")].orEmpty()
        // A search link wins over a search app; with neither, the app's own search is used.
        binding.selectedSearchAppText.text = when {
            searchLink.isNotEmpty() -> searchLink
            // If getAPPNameWithDB finds no name, the package name itself is shown.
            searchApp.isNotEmpty() -> getAPPNameWithDB(this, searchApp) ?: searchApp
            else -> "使用evo的搜索"
        }
        binding.selectedTranslationAppText.text = appLabel(prefs[stringPreferencesKey("key_translation_app")])
        binding.selectedImageAppText.text = appLabel(prefs[stringPreferencesKey("key_image_app")])

        // The defaults differ: OCR priority reads as on when unset, select-all as off.
        updateOcrPriorityState(prefs[booleanPreferencesKey("inspire_ocr_priority")] ?: true)
        updateDefaultSelectAllState(prefs[booleanPreferencesKey("inspire_default_select_all")] ?: false)
        // A missing key gives an empty string, which valueOfSafe turns into DOUBLE_KEY, as it does
        // any unknown name.
        val keyboardType = KeyboardType.valueOfSafe(prefs[stringPreferencesKey("keyboard_type")].orEmpty())
        // Only two buttons exist: T9 checks the T9 button, and every other type, FULL_KEY
        // included, checks the double-key button.
        binding.keyboardTypeGroup.check(
            if (keyboardType == KeyboardType.T9) binding.keyboardTypeT9.id else binding.keyboardTypeDoubleKey.id
        )
        // These remaining switches all read as off when their key is unset.
        binding.notificationIconSwitch.isChecked = prefs[booleanPreferencesKey("key_show_notification_icon")] ?: false
        binding.pointerTrailSwitch.isChecked = prefs[booleanPreferencesKey("key_show_pointer_trail")] ?: false
        binding.pointerDragModeSwitch.isChecked = prefs[booleanPreferencesKey("key_enable_pointer_drag_mode")] ?: false
        binding.delayRemoveImageSwitch.isChecked = prefs[booleanPreferencesKey("key_inspire_delay_remove_image")] ?: false
        binding.doubleCheckSwitch.isChecked = prefs[booleanPreferencesKey("key_inspire_double_check")] ?: false
    }

    /**
     * An unset or empty package gives notSelection; a package whose name cannot be found shows the
     * package itself.
     */
    private suspend fun appLabel(pkg: String?): String =
        if (pkg.isNullOrEmpty()) notSelection else getAPPNameWithDB(this, pkg) ?: pkg

    /**
     * Most handlers start a coroutine in lifecycleScope because the save helpers suspend; the OCR
     * switch calls saveOcrPriority directly.
     */
    private fun setupListeners() {
        binding.run {
            // A long press on a pick button clears that choice.
            selectSearchAppButton.setOnClickListener {
                // Each pick sheet gets this activity, lifecycleScope and a callback object built
                // around this activity.
                DefaultSelectAPPBottomSheet(this@InspireSettingsActivity, lifecycleScope, SearchAppSelectCallback(this@InspireSettingsActivity)).show()
            }
            // Returning true consumes the long press, so no click follows it.
            selectSearchAppButton.setOnLongClickListener {
                lifecycleScope.launch { clearSearchAppSelection() }
                true
            }
            customLinkButton.setOnClickListener {
                // The hint asks for a link in which %s stands for the search text;
                // SearchLinkInputListener receives what is confirmed.
                showEditTextBottomSheet(
                    this@InspireSettingsActivity, lifecycleScope, "自定义搜索链接", "用 %s 代替搜索内容",
                    onConfirm = SearchLinkInputListener(this@InspireSettingsActivity)
                )
            }
            selectGevoSearchButton.setOnClickListener {
                // resetSearchSettings receives the activity itself, not just the scope.
                lifecycleScope.launch { resetSearchSettings(this@InspireSettingsActivity) }
            }
            selectTranslationAppButton.setOnClickListener {
                DefaultSelectAPPBottomSheet(this@InspireSettingsActivity, lifecycleScope, TranslationAppCallBack(this@InspireSettingsActivity)).show()
            }
            selectTranslationAppButton.setOnLongClickListener {
                lifecycleScope.launch { clearTranslationApp() }
                true
            }
            selectImageAppButton.setOnClickListener {
                DefaultSelectAPPBottomSheet(this@InspireSettingsActivity, lifecycleScope, ImageAppSelectCallback(this@InspireSettingsActivity)).show()
            }
            selectImageAppButton.setOnLongClickListener {
                lifecycleScope.launch { clearImageApp() }
                true
            }

            ocrPrioritySwitch.setOnCheckedChangeListener { _, isChecked -> saveOcrPriority(isChecked) }
            defaultSelectAllSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { saveDefaultSelectAll(isChecked) }
            }
            // Passes the raw view id of the checked button; a RadioGroup reports -1 when its check
            // is cleared.
            keyboardTypeGroup.setOnCheckedChangeListener { _, checkedId ->
                lifecycleScope.launch { saveKeyboardType(checkedId) }
            }

            notificationIconSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { saveShowNotificationIcon(isChecked) }
            }
            notificationIconBlackListButton.setOnClickListener {
                // Both list sheets use BlackListSelectAPPBottomSheet; they differ only in the
                // callback object and the number passed last, 256 here and 128 below.
                BlackListSelectAPPBottomSheet(this@InspireSettingsActivity, lifecycleScope, EmptySelectAppCallback6(), 256).show()
            }
            notificationListenerWhiteListButton.setOnClickListener {
                BlackListSelectAPPBottomSheet(this@InspireSettingsActivity, lifecycleScope, EmptySelectAppCallback7(), 128).show()
            }
            notificationPermissionButton.setOnClickListener {
                // Opens the system page where apps are given notification listener access.
                startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
            }

            pointerTrailSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { saveShowPointerTrail(isChecked) }
            }
            pointerTrailColorBtn.setOnClickListener {
                // A new dialog is built on each tap; its result goes to
                // InspireColorPickerListener, and the tag names the dialog fragment in
                // supportFragmentManager.
                val colorPickerDialog = ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS).setAllowPresets(true).create()
                colorPickerDialog.setColorPickerDialogListener(InspireColorPickerListener(this@InspireSettingsActivity))
                colorPickerDialog.show(supportFragmentManager, "color-picker-dialog")
            }
            pointerDragModeSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { saveEnablePointerDragMode(isChecked) }
            }

            delayRemoveImageSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { saveInspireDelayRemoveImage(this@InspireSettingsActivity, isChecked) }
            }
            doubleCheckSwitch.setOnCheckedChangeListener { _, isChecked ->
                lifecycleScope.launch { saveInspireDoubleCheck(this@InspireSettingsActivity, isChecked) }
            }
            configLinkRouteButton.setOnClickListener {
                // Runs initializeLinkOpenSettings in a new coroutine on each tap.
                lifecycleScope.launch { initializeLinkOpenSettings() }
            }
        }
    }

    /**
     * Once setupListeners has run, setting a different value here also fires the switch listener,
     * which saves it through saveOcrPriority.
     */
    fun updateOcrPriorityState(isChecked: Boolean) {
        binding.ocrPrioritySwitch.isChecked = isChecked
    }

    /**
     * The same holds here: after setupListeners, a changed value also fires saveDefaultSelectAll.
     */
    fun updateDefaultSelectAllState(isChecked: Boolean) {
        binding.defaultSelectAllSwitch.isChecked = isChecked
    }
}
