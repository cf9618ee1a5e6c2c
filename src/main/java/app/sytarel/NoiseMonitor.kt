/*
 * Two loops run on a SytarelManager until their coroutine is cancelled. One turns the recorder's
 * peak amplitude into a rough decibel figure every second. The other polls displays and audio
 * outputs every five seconds. Both report through onViolation. The strike count and the connected
 * flags are kept on the manager, so devices raise a violation only when they first appear. A pause
 * skips the device checks and resets the noise strike count.
 */
package app.sytarel

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display
import com.mirerex.exambrowser.data.model.ViolationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.math.log10

// Samples the microphone once a second; three loud samples in a row count as a violation.
internal suspend fun SytarelManager.monitorNoise() = coroutineScope {
    while (isActive) {
        delay(1000)
        // The recorder is read again on each tick; when it is null, the sample is skipped and the
        // strike count is left unchanged.
        val recorder = this@monitorNoise.recorder
        if (recorder != null) {
            val config = configProvider()
            // Any failure inside this block is swallowed, and that second's sample is skipped.
            runCatching {
                val maxAmplitude = recorder.maxAmplitude
                // Example: amplitude 1000 gives 20·log10(1000) = 60 dB, while an amplitude of zero
                // gives 0.
                val db = if (maxAmplitude > 0) {
                    (20 * log10(maxAmplitude.toDouble())).toInt()
                } else {
                    0
                }
                if (db >= 0) {
                    // Posted to the main looper so that onNoiseLevel runs on the main thread.
                    Handler(Looper.getMainLooper()).post { onNoiseLevel(db) }
                }
                Log.d(
                    "SytarelManager",
                    "Noise \u2014 amp=$maxAmplitude db=$db threshold=${config.noiseThreshold}dB"
                )
                if (db > config.noiseThreshold && !isPaused()) {
                    // Example: with a threshold of 70, readings of 75, 80 and 72 fire on the
                    // third; the count then restarts, so steady noise fires again every three
                    // seconds.
                    if (++noiseStrikes >= 3) {
                        onViolation(ViolationType.NoiseExceeded(db))
                        noiseStrikes = 0
                    }
                } else {
                    noiseStrikes = 0
                }
            }
        }
    }
}

// Every five seconds checks for newly connected external displays and headphones.
internal suspend fun SytarelManager.monitorDevices() = coroutineScope {
    while (isActive) {
        if (!isPaused()) {
            // runMainThreadChecks runs on the main dispatcher at the start of every unpaused
            // cycle.
            withContext(Dispatchers.Main) { runMainThreadChecks() }

            val dm = displayManager
            if (dm != null) {
                val hasExternalDisplay = dm.displays.any {
                    it.displayId != Display.DEFAULT_DISPLAY && it.state == Display.STATE_ON
                }
                // Only a change from no external display to at least one fires, with one violation
                // for each display that is on at that moment.
                if (hasExternalDisplay && !externalDisplayConnected) {
                    dm.displays
                        .filter { it.displayId != Display.DEFAULT_DISPLAY && it.state == Display.STATE_ON }
                        .forEach { onViolation(ViolationType.ExternalDisplayConnected(it.name)) }
                }
                externalDisplayConnected = hasExternalDisplay
            }

            val am = audioManager
            if (am != null) {
                val config = configProvider()
                val wired = listOf(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET)
                val hasHeadphones = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
                    listOf(
                        AudioDeviceInfo.TYPE_WIRED_HEADSET,
                        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                        AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                        AudioDeviceInfo.TYPE_USB_HEADSET,
                        AudioDeviceInfo.TYPE_BLE_HEADSET,
                        AudioDeviceInfo.TYPE_BLE_SPEAKER,
                        AudioDeviceInfo.TYPE_HEARING_AID
                    ).contains(it.type) &&
                        // AudioRouteMonitor's rule: a wired output counts unless the config allows or
                        // requires one, a wireless one unless Bluetooth audio is allowed.
                        if (it.type in wired) !config.allowWiredHeadset && !config.requireWiredHeadset else !config.allowBluetoothAudio
                }
                // This fires only when matching headphones appear after none were seen and
                // blockAudio is set. The flag below is updated even when blockAudio is off.
                if (hasHeadphones && !headphonesConnected && config.blockAudio) {
                    onViolation(ViolationType.HeadphonesConnected)
                }
                headphonesConnected = hasHeadphones
            }

        }
        // The delay also runs while paused, so a paused manager wakes every five seconds to check
        // again.
        delay(5000)
    }
}
