/*
 * Hosts the app's root settings screen, which shows a preference fragment and runs start-up
 * bookkeeping in coroutines on the activity's lifecycle scope. onCreate installs the fragment,
 * then makes sure a device id exists, checks activation, raises a launch counter and may show a
 * reminder snackbar. onResume throttles the remote notification fetch and the new-version check.
 * Two DataStores are shared: the boot store holds the id and the launch counter, and the settings
 * store holds user choices such as the ignored version and the dismissed-reminder flag. The nested
 * fragment binds its preferences to the settings store, opens sub-screens and reports
 * accessibility-service status.
 */
package com.evrorio.gesture_evo.settings

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AppCompatActivity
import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.ActivitySettingsBinding
import com.evrorio.gesture_evo.settings.ui.VersionNetUtil
import com.evrorio.gesture_evo.settings.ui.fetchAndDisplayNotification
import com.evrorio.gesture_evo.settings.ui.showAboutBottomSheet
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.PreferenceDataStoreAdapter
import com.evrorio.gesture_evo.utils.getBootSettingsStore
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.getSettingsStore
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsActivity : AppCompatActivity() {

    lateinit var binding: ActivitySettingsBinding
    /**
     * Per-instance and starts at 0, so the first onResume of every new activity instance always
     * passes the throttle.
     */
    private var lastCheckTime = 0L // 上次检查时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // 初始化UUID
        initUUID()
        // 检查激活状态
        versionCheck()
        // bootCount and showSnackbar launch as separate coroutines, so the count showSnackbar
        // reads may be from before or after this launch's increment.
        bootCount()
        showSnackbar()
    }

    override fun onResume() {
        super.onResume()
        // 节流逻辑: 每小时最多检查一次
        val currentTime = System.currentTimeMillis()
        // 3,600,000 ms is one hour. For example, a resume 30 minutes after the last check skips
        // both network calls, and one 61 minutes after runs them and resets the timer.
        if (currentTime - lastCheckTime > 60 * 60 * 1000) {
            lastCheckTime = currentTime
            fetchAndDisplayNotification()
            checkNewVersionUpdate()
        }
    }

    /** 获取并显示通知 */
    fun fetchAndDisplayNotification() {
        lifecycleScope.launch {
            // The final false is passed where the preferenceInfo click passes true, so the two
            // call sites differ only in that argument.
            fetchAndDisplayNotification(this@SettingsActivity, lifecycleScope, false)
        }
    }

    /** 版本检查 */
    fun checkNewVersionUpdate() {
        lifecycleScope.launch {
            val versionResult = VersionNetUtil.fetchVersion()
            Log.d("SettingsActivity", "checkNewVersionUpdate: $versionResult")

            // Compared as plain strings against the remote version, so any textual difference (not
            // only a higher number) counts as new.
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName

            val preferences = getSettingsStore(this@SettingsActivity).data.first()
            // A version the user chose to ignore is stored under this key; when absent, the
            // fallback is used for the comparison below.
            val ignoreVersion = preferences[PreferencesKeys.stringKey("key_ignore_version")] ?: ""

            if (versionResult.isSuccess) {
                val versionData = versionResult.getOrNull()
                val versionInfo = versionData?.version

                // Example: remote "2.1", installed "2.0", ignored "2.1" shows nothing; with
                // ignored "2.0" the sheet opens. A failed fetch or a null version also shows
                // nothing.
                if (versionInfo != null && versionInfo != versionName && versionInfo != ignoreVersion) {
                    showAboutBottomSheet(this@SettingsActivity, lifecycleScope, versionData)
                }
            }
        }
    }

    fun bootCount() = lifecycleScope.launch {
        val preferences = getBootSettingsStore(this@SettingsActivity).data.first()
        // Read-then-write: the first launch finds no key, treats it as 0 and stores 1.
        val bootCount = (preferences[PreferencesKeys.intKey("boot_count")] ?: 0) + 1

        getBootSettingsStore(this@SettingsActivity).edit { preferences ->
            preferences[PreferencesKeys.intKey("boot_count")] = bootCount
        }
    }

    /**
     * Shows a persistent donation reminder only after enough launches and only until the user
     * presses its action.
     */
    fun showSnackbar() = lifecycleScope.launch {
        val bootCountPrefs = getBootSettingsStore(this@SettingsActivity).data.first()
        val bootCount = bootCountPrefs[PreferencesKeys.intKey("boot_count")] ?: 0
        // With the counter at 10 or more the reminder is eligible, so it first appears around the
        // tenth launch.
        if (bootCount < 10) return@launch

        val settingsPrefs = getSettingsStore(this@SettingsActivity).data.first()
        val hasRead = settingsPrefs[PreferencesKeys.booleanKey("donation_snackbar_read")] ?: false
        // The flag is only set by the action button below, so swiping or leaving the screen brings
        // the reminder back on a later launch.
        if (hasRead) return@launch

        val snackbar =
            Snackbar.make(binding.root, "好用的话，记得请作者吃个鸡腿", Snackbar.LENGTH_INDEFINITE)
                .setAction("知道啦") {
                    // The activity scope is used so the write is tied to the activity's lifecycle,
                    // not to the snackbar view.
                    lifecycleScope.launch {
                        getSettingsStore(this@SettingsActivity).edit { preferences ->
                            preferences[PreferencesKeys.booleanKey("donation_snackbar_read")] = true
                        }
                    }
                }

        // 适配 M3 主题
        snackbar.setBackgroundTint(
            MaterialColors.getColor(
                binding.root,
                com.google.android.material.R.attr.colorSurfaceContainer
            )
        )
        snackbar.setTextColor(
            MaterialColors.getColor(
                binding.root,
                com.google.android.material.R.attr.colorOnSurface
            )
        )
        snackbar.setActionTextColor(
            MaterialColors.getColor(
                binding.root,
                com.google.android.material.R.attr.colorPrimary
            )
        )

        // 设置圆角和边距
        val snackbarView = snackbar.view
        snackbarView.setBackgroundResource(R.drawable.md3_snackbar_background)
        // The cast assumes the snackbar's parent gives it margin layout params; setting them back
        // is what applies the change.
        val layoutParams = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
        val margin = getDp2px(16f).toInt()
        // 16 dp on left, right and bottom with no top margin lifts the bar off the screen edges.
        layoutParams.setMargins(margin, 0, margin, margin)
        snackbarView.layoutParams = layoutParams

        snackbar.show()
    }

    fun initUUID() {
        lifecycleScope.launch {
            val preferences = getBootSettingsStore(this@SettingsActivity).data.first()
            // Writes a random id only when none is stored, so the id stays fixed across launches
            // once created.
            if (preferences[PreferencesKeys.stringKey("device_uuid")].isNullOrEmpty()) {
                getBootSettingsStore(this@SettingsActivity).edit { preferences ->
                    preferences[PreferencesKeys.stringKey("device_uuid")] = UUID.randomUUID().toString()
                }
            }
        }
    }

    fun versionCheck() = lifecycleScope.launch {
        // The application context is passed so the check does not hold on to this activity.
        ActivationManager.checkActivationStatus(applicationContext)
    }

    /**
     * Preference screen for the activity; each entry either opens another screen or triggers an
     * action.
     */
    class SettingsFragment : PreferenceFragmentCompat() {
        private var preferenceService: Preference? = null

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Set before inflating the XML so the inflated preferences read and write through the
            // settings DataStore adapter instead of default SharedPreferences.
            preferenceManager.preferenceDataStore =
                PreferenceDataStoreAdapter(getSettingsStore(requireContext()), lifecycleScope)
            setPreferencesFromResource(R.xml.root_preferences, rootKey)

            // 设置点击事件
            findPreference<Preference>("preferenceConfigTrigger")?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        FreeTriggerSettingsActivity::class.java
                    )
                )
                // Returning true marks the click as handled; the same holds for each listener
                // below.
                true
            }

            findPreference<Preference>("preferenceActionView")?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        ActionViewSettingsActivity::class.java
                    )
                )
                true
            }

            findPreference<Preference>("preferenceSearch")?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        SearchEngineSettingsActivity::class.java
                    )
                )
                true
            }

            findPreference<Preference>("preferenceFreeform")?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        FreeFormSettingsActivity::class.java
                    )
                )
                true
            }

            findPreference<Preference>("preferenceAbout")?.setOnPreferenceClickListener {
                // Passing null opens the about sheet without version data, unlike the update
                // check, which passes the fetched result.
                showAboutBottomSheet(requireActivity() as AppCompatActivity, lifecycleScope, null)
                true
            }

            findPreference<Preference>("preferenceData")?.setOnPreferenceClickListener {
                startActivity(Intent(requireActivity(), DataBackActivity::class.java))
                true
            }

            findPreference<Preference>("preferencePro")?.setOnPreferenceClickListener {
                startActivity(Intent(requireActivity(), ProManageActivity::class.java))
                true
            }

            findPreference<Preference>("preferenceInfo")?.setOnPreferenceClickListener {
                lifecycleScope.launch {
                    fetchAndDisplayNotification(
                        requireActivity() as AppCompatActivity,
                        lifecycleScope,
                        true
                    )
                }
                true
            }

            findPreference<Preference>("preferenceInspire")?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        InspireSettingsActivity::class.java
                    )
                )
                true
            }

            findPreference<Preference>("preferenceBackgroundStability")?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        requireActivity(),
                        BackgroundStabilityActivity::class.java
                    )
                )
                true
            }

            // Kept in a field so onResume can refresh its text after the user returns from system
            // accessibility settings.
            preferenceService = findPreference<Preference>("preferenceService")?.apply {
                updateAccessibilityServiceStatus(this)
                setOnPreferenceClickListener {
                    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).apply {
                        // The system settings screen opens in a fresh task with its existing task
                        // cleared, so it starts at its top level.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    };
                    startActivity(intent)

                    true
                }
            }
        }

        override fun onResume() {
            super.onResume()
            // Null when the XML has no preferenceService entry, in which case nothing is
            // refreshed.
            preferenceService?.let { updateAccessibilityServiceStatus(it) }
        }

        private fun updateAccessibilityServiceStatus(preference: Preference) {
            // autoOpenAccessibilityService runs before the status read, so the displayed state
            // reflects any change it makes.
            lifecycleScope.launch(Dispatchers.IO) { // 切换到 IO 线程执行阻塞操作
                autoOpenAccessibilityService(requireContext()) // 自动打开无障碍

                val isEnabled = evoAccessibilityServiceIsEnable(requireContext())

                val summary = if (isEnabled) {
                    "服务正在运行"
                } else {
                    "请确保无障碍服务是打开的!"
                }

                // 切换回主线程更新 UI
                withContext(Dispatchers.Main) {
                    // The status text is written to the preference title; preference views must
                    // only be changed on the main thread, hence the switch back.
                    preference.title = summary
                }
            }
        }
    }
}

@SuppressLint("SuspiciousIndentation")
fun evoAccessibilityServiceIsEnable(context: Context): Boolean {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Lists enabled services of every feedback type, so the check does not depend on the feedback
    // type the service declares.
    val accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
    for (service in accessibilityServices){
        // Matches when the service id, in the form package/class, contains this app's package
        // name; the first match returns, and an empty list gives false.
        if (service.id.contains(context.packageName)){
            return true
        }
    }
    return false
}

@SuppressLint("SuspiciousIndentation")
suspend fun autoOpenAccessibilityService(context: Context): Boolean = withContext(Dispatchers.Default) {
    // Returns early so an enabled service is not appended a second time.
    if (evoAccessibilityServiceIsEnable(context)) return@withContext true
    try{
        Log.d("SettingsActivity", "autoOpenAccessibilityService: ")
        // Append the gesture service to the enabled accessibility services and switch accessibility on
        val accessibilityValue: String? = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        // Joins the existing value (if any) and this app's component with a colon, the separator
        // that setting uses.
        val prefix = if (accessibilityValue.isNullOrEmpty()) "" else "$accessibilityValue:"
        Settings.Secure.putString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "$prefix${context.packageName}/${context.packageName}.gesture.GestureService")
        // Also turns on the global accessibility switch, since listed services do not run while it
        // is off.
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        // Pauses 300 ms before reporting success.
        delay(300)
    }catch (_: SecurityException){
        // Either write throws this when the app may not change secure settings, so the caller gets
        // false.
        return@withContext false
    }
    true
}
