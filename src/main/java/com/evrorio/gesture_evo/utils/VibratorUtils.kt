/*
 * Plays short haptic feedback, either a single tick or a double tick as the caller chooses. The
 * first call caches the system Vibrator in the shared field, and any running vibration is
 * cancelled before the new one starts. Each pattern then branches on API level: a predefined
 * effect on Q and later, a one-shot or waveform built from the millisecond constants on O through
 * P, and the legacy timing calls below O.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtils {
    var vibrator: Vibrator? = null

    fun vibrator(context: Context, isDouble: Boolean) {
        if (vibrator == null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // Stops a vibration that is still playing so that rapid calls do not overlap.
        vibrator?.cancel()
        if (isDouble) {
            createDoubleVibration()
        } else {
            createSingleVibration()
        }
    }

    private const val DOUBLE_DURATION = 16L //震动时长
    /**
     * Evaluates to 16 ms.
     */
    private const val DOUBLE_INTERVAL = 24L - 8L //间隔时长

    private fun createDoubleVibration() {
        vibrator?.let { vibrator ->
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // On Q and later the double path plays the double click, while the single path
                    // plays the heavy click.
                    val effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK)
                    vibrator.vibrate(effect)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // Two 16 ms segments at full strength separated by a 16 ms pause at amplitude 0.
                    // The -1 means no repeat. In the legacy pattern below, the first entry is a
                    // delay, so it starts at once and then alternates vibrate, pause, vibrate.
                    val timingsArray = longArrayOf(DOUBLE_DURATION, DOUBLE_INTERVAL, DOUBLE_DURATION) // 振动毫秒，间隔毫秒
                    val ampArray = intArrayOf(255, 0, 255) // 3个元素，表示强度（1-255），0表示关闭
                    val effect = VibrationEffect.createWaveform(timingsArray, ampArray, -1)
                    vibrator.vibrate(effect)
                }
                else -> vibrator.vibrate(longArrayOf(0L, DOUBLE_DURATION, DOUBLE_INTERVAL, DOUBLE_DURATION), -1)
            }
        }
    }

    private const val SINGLE_DURATION = 13L //震动时长
    private fun createSingleVibration() {
        vibrator?.let { vibrator ->
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    val effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
                    vibrator.vibrate(effect)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // 13 ms at amplitude 255, the highest allowed.
                    val effect = VibrationEffect.createOneShot(SINGLE_DURATION, 255) // 毫秒，强度
                    vibrator.vibrate(effect)
                }
                else -> vibrator.vibrate(SINGLE_DURATION)
            }
        }
    }
}
