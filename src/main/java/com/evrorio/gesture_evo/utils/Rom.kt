/*
 * Identifies the device's vendor ROM and a version number from system properties and Build fields,
 * caches the result in the settingsStore DataStore, and maps the ROM to a free-form code. checkRom
 * is the entry point. It returns the cached ROM_NAME/ROM_VERSION pair when that pair is valid.
 * Otherwise it runs parseProp, which probes in a fixed priority order and stops at the first
 * match, and then persists the result. getFreeFormCode and isHuawei both go through checkRom, so
 * detection reruns only while no valid name is cached.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.flow.first

object Rom {
    private const val TAG = "Rom"

    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    private const val KEY_VERSION_EMUI: String = "ro.build.version.emui"
    private const val KEY_VERSION_OPPO: String = "ro.build.version.opporom"
    private const val KEY_VERSION_SMARTISAN: String = "ro.smartisan.version"
    private const val KEY_VERSION_VIVO: String = "ro.vivo.os.version"
    private const val HARMONY_OS = "harmony"

    private const val ROM_NAME = "ROM_NAME"
    private const val ROM_FLYME = "FLYME"
    private const val ROM_QIKU = "QIKU"
    private const val ROM_VERSION = "ROM_VERSION"

    /**
     * Masks out the size bits of screenLayout, so only LARGE and XLARGE count as a pad. NORMAL,
     * SMALL and UNDEFINED all return false.
     */
    fun isPad(context: Context): Boolean {
        val screenLayout =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * version is the first run of digits from the ROM's version property, or -1 when the match
     * came from Build fields or no digits were found.
     */
    data class CheckRomRet(val type: RomType, val version: Int)
    enum class RomType {
        MIUI, EMUI, FLYME, OPPO, SMARTISAN, VIVO, QIKU, HARMONY_OS, UNKNOWN
    }

    /**
     * 检查手机类型
     *
     * @return 手机类型
     */
    suspend fun checkRom(context: Context): CheckRomRet {
        // An empty or absent ROM_NAME means nothing is cached. A stored name that is not a RomType
        // constant makes valueOf throw, and the catch falls through to a fresh detection that
        // overwrites it.
        var type = context.settingsStore.data.first()[stringPreferencesKey(ROM_NAME)] ?: ""
        if (type.isNotEmpty()) {
            try {
                val rom = RomType.valueOf(type)
                // A valid name with no stored version yields -1 rather than triggering
                // re-detection.
                val version: Int = context.settingsStore.data.first()[intPreferencesKey(ROM_VERSION)] ?: -1
                return CheckRomRet(rom, version)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val checkRomRet = parseProp()

        // The enum's name() is stored so that valueOf above can restore it on the next call. The
        // version is written in its own edit.
        context.settingsStore.edit { it[stringPreferencesKey(ROM_NAME)] = checkRomRet.type.name }
        context.settingsStore.edit { it[intPreferencesKey(ROM_VERSION)] = checkRomRet.version }
        return checkRomRet
    }

    /**
     * Takes the first digit run only: "V14" gives 14 and "12.0.1" gives 12. A string with no
     * digits, or a digit run too long for Int (toInt throws and the catch handles it), gives -1.
     */
    private fun getVersion(prop: String): Int {
        try {
            val ret = Pattern.compile("\\d+").matcher(prop)
            if (ret.find()) {
                return ret.group().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * Order decides ties. The HarmonyOS check precedes the EMUI property, so a device reporting
     * both is classed HARMONY_OS. All OPPO checks run before VIVO, SMARTISAN, FLYME and QIKU.
     */
    private fun parseProp(): CheckRomRet {
        if (isHarmonyOS()) {
            return CheckRomRet(RomType.HARMONY_OS, -1)
        }

        //小米
        var prop = getProp(KEY_VERSION_MIUI)
        if (prop.isNotEmpty()) {
            return CheckRomRet(RomType.MIUI, getVersion(prop))
        }

        //华为等设备
        prop = getProp(KEY_VERSION_EMUI)
        if (prop.isNotEmpty()) {
            return CheckRomRet(RomType.EMUI, getVersion(prop))
        }

        //OPPO
        prop = getProp(KEY_VERSION_OPPO)
        if (prop.isNotEmpty()) {
            return CheckRomRet(RomType.OPPO, getVersion(prop))
        }
        // isRealmeDevice matches "realme" or "oppo" anywhere in the lower-cased manufacturer or
        // brand. All three manufacturer checks return OPPO with version -1.
        if (isRealmeDevice()) {
            return CheckRomRet(RomType.OPPO, -1)
        }
        if (isOppoDevice()) {
            return CheckRomRet(RomType.OPPO, -1)
        }
        if (isOnePlusDevice()) {
            return CheckRomRet(RomType.OPPO, -1)
        }

        //VIVO
        prop = getProp(KEY_VERSION_VIVO)
        if (prop.isNotEmpty()) {
            return CheckRomRet(RomType.VIVO, getVersion(prop))
        }

        //锤子
        prop = getProp(KEY_VERSION_SMARTISAN)
        if (prop.isNotEmpty()) {
            return CheckRomRet(RomType.SMARTISAN, getVersion(prop))
        }

        //魅族
        if (Build.DISPLAY.uppercase(Locale.getDefault()).contains(ROM_FLYME)) {
            return CheckRomRet(RomType.FLYME, -1)
        }

        //奇怪的360
        if (Build.MANUFACTURER.equals("360", true)) {
            return CheckRomRet(RomType.QIKU, -1)
        }
        if (Build.MANUFACTURER.equals(ROM_QIKU, true)) {
            return CheckRomRet(RomType.QIKU, -1)
        }

        //未知
        return CheckRomRet(RomType.UNKNOWN, -1)
    }

    /**
     * Looks up getOsBrand by reflection and compares its result to "harmony" exactly and
     * case-sensitively. Any failure, including the class being absent, is logged and counts as
     * false.
     */
    private fun isHarmonyOS(): Boolean {
        try {
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
            return HARMONY_OS == osBrand
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "occured ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "occured NoSuchMethodException")
        } catch (e: Exception) {
            Log.e(TAG, "occur other problem")
        }
        return false
    }

    /**
     * Runs the getprop shell command and returns only its first output line. An IOException while
     * starting or reading the process yields an empty string, which parseProp treats as the
     * property being absent.
     */
    private fun getProp(name: String): String {
        var line: String
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $name")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            Log.e(TAG, "Unable to read prop $name", ex)
            return ""
        } finally {
            // Closing again in finally also releases the reader when readLine throws. A second
            // close on a BufferedReader has no effect.
            if (null != input) try {
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return line
    }

    fun isOnePlusDevice(): Boolean {
        return Build.MANUFACTURER.equals("OnePlus", true)
    }

    fun isRealmeDevice(): Boolean {
        return Build.MANUFACTURER.lowercase().contains("realme") ||
                Build.BRAND.lowercase().contains("realme") ||
                Build.MANUFACTURER.lowercase().contains("oppo") ||
                Build.BRAND.lowercase().contains("oppo")
    }

    fun isOppoDevice(): Boolean {
        return Build.MANUFACTURER.equals("OPPO", true)
    }

    /**
     * Goes through checkRom, so the call may run detection and write the cache. It returns true
     * for either HARMONY_OS or EMUI.
     */
    suspend fun isHuawei(context: Context): Boolean {
        val ret = checkRom(context)
        return ret.type == RomType.HARMONY_OS || ret.type == RomType.EMUI
    }

    /**
     * HARMONY_OS and EMUI share 102, and DEFAULT covers every other RomType.
     */
    enum class RomFreeFormCode(val code: Int) {
        DEFAULT(5),
        OPPO(100),
        EMUI(102),
        HARMONY_OS(102),
        VIVO(106)
    }

    suspend fun getFreeFormCode(context: Context): Int {
        // A stored freeform_code other than -1 overrides detection. The detected code itself is
        // never written to this key. For example, with no override on a VIVO ROM the method
        // returns 106.
        val k = intPreferencesKey("freeform_code")
        val code = context.settingsStore.data.first()[k]?:-1
        if (code != -1) {
            return code
        }

        val rom = checkRom(context)
        return when (rom.type) {
            RomType.HARMONY_OS -> {
                RomFreeFormCode.HARMONY_OS.code
            }
            RomType.EMUI -> {
                RomFreeFormCode.EMUI.code
            }

            RomType.OPPO -> {
                RomFreeFormCode.OPPO.code
            }

            RomType.VIVO -> {
                RomFreeFormCode.VIVO.code
            }

            else -> {
                RomFreeFormCode.DEFAULT.code
            }
        }
    }

}
