/*
 * Watches the exam activity's audio outputs and reports a violation when the connected headphones
 * or Bluetooth audio break the current AppConfig rules. onResume registers a device callback and a
 * broadcast receiver for headset and Bluetooth connection events, then scans once. onPause and
 * onDestroy unregister both. Both hooks lead back to checkAudioDevices, which sorts each output
 * device as wired or Bluetooth and reports at most one violation per run. The audioCallback and
 * receiverRegistered fields track what is registered, so onResume does not register twice and
 * unregistering is skipped when nothing is held.
 */
package app.sytarel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.exam.handlers.ExamActivityAction;
import app.exam.handlers.ViolationReportFunction;

import kotlin.ResultKt;
import kotlin.Unit;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import handlers.CallbackReceiver;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import results.ResultBox;

public final class AudioRouteMonitor implements DefaultLifecycleObserver {
    /**
     * Set in onResume before registration is attempted and cleared in unregisterCallbacks. While
     * it is non-null, onResume does not create another listener.
     */
    public AudioDeviceChangeListener audioCallback;
    public final AudioManager audioManager;
    public final ExamActivityAction configProvider;
    public final ViolationReportFunction violationCallback;
    public final ExamActivityAction exemptionCheck;
    /**
     * Guards headsetReceiver. It is set only after registerReceiver returns and cleared after
     * unregistering, so each registration is paired with one unregister call.
     */
    public boolean receiverRegistered;
    public final ExamActivity activity;
    public final CallbackReceiver headsetReceiver = new CallbackReceiver(1, this);

    public AudioRouteMonitor(ExamActivity examActivity, ExamActivityAction configProvider, ViolationReportFunction violationCallback, ExamActivityAction exemptionCheck) {
        this.activity = examActivity;
        this.configProvider = configProvider;
        this.violationCallback = violationCallback;
        this.exemptionCheck = exemptionCheck;
        Object systemService = examActivity.getSystemService(Context.AUDIO_SERVICE);
        // Stays null if the service is missing or has another type. In that case the device scan
        // is skipped and neither the callback nor the receiver is registered.
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
    }

    public final void checkAudioDevices() {
        // An exemption returns before any device is read, so no violation can be reported while it
        // holds. The exemption is asked again on every call.
        if (((Boolean) this.exemptionCheck.invoke()).booleanValue()) {
            Logger.debug(new Object[0]);
            return;
        }
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            // The config is fetched on every call, so rule changes take effect at the next device
            // event or resume.
            AppConfig config = (AppConfig) this.configProvider.invoke();
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            Intrinsics.checkNotNullParameter(devices, "array");
            boolean wiredConnected = false;
            boolean bluetoothConnected = false;
            // Wired headset, wired headphones, USB device and USB headset reach the line that sets
            // wiredConnected. SCO and A2DP, BLE headset or speaker from API 31, and hearing aids
            // from API 28 set bluetoothConnected. Any other type is ignored. For example, a USB
            // headset together with an A2DP speaker sets both flags.
            for (AudioDeviceInfo audioDeviceInfo : devices) {
                int type = audioDeviceInfo.getType();
                if (type != AudioDeviceInfo.TYPE_WIRED_HEADSET && type != AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                        bluetoothConnected = true;
                        continue;
                    } else if (type != AudioDeviceInfo.TYPE_USB_DEVICE && type != AudioDeviceInfo.TYPE_USB_HEADSET) {
                        // The BLE types are only checked from API 31, and the hearing aid only from
                        // API 28, the levels where those device types exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
                            bluetoothConnected = true;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_HEARING_AID) {
                            bluetoothConnected = true;
                        }
                        continue;
                    }
                }
                wiredConnected = true;
            }
            Boolean wired = Boolean.valueOf(wiredConnected);
            Boolean bluetooth = Boolean.valueOf(bluetoothConnected);
            Boolean allowWired = Boolean.valueOf(config.getAllowWiredHeadset());
            Boolean requireWired = Boolean.valueOf(config.getRequireWiredHeadset());
            Boolean allowBluetooth = Boolean.valueOf(config.getAllowBluetoothAudio());
            Logger.debug(new Object[]{wired, bluetooth, allowWired, requireWired, allowBluetooth});
            // Rules are tested in order and only the first match is reported: Bluetooth when it is
            // not allowed, then a required wired headset that is missing, then a wired headset
            // that is neither allowed nor required. For example, with Bluetooth connected,
            // allowBluetooth false, requireWired true and no wire, only BluetoothAudioDetected is
            // reported.
            if (bluetoothConnected && !config.getAllowBluetoothAudio()) {
                Logger.warn();
                this.violationCallback.invoke(ViolationType.BluetoothAudioDetected.INSTANCE);
            } else if (config.getRequireWiredHeadset() && !wiredConnected) {
                Logger.warn();
                this.violationCallback.invoke(ViolationType.WiredHeadphoneMissing.INSTANCE);
            } else if (wiredConnected && !config.getAllowWiredHeadset() && !config.getRequireWiredHeadset()) {
                Logger.warn();
                this.violationCallback.invoke(ViolationType.WiredHeadphoneForbidden.INSTANCE);
            }
        }
    }

    /**
     * Each release is wrapped so a platform error is swallowed and the tracking field is still
     * reset. Examples include unregisterReceiver throwing for a receiver that is not registered.
     * Resetting the field lets the next onResume register again.
     */
    public final void unregisterCallbacks() {
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            AudioDeviceChangeListener audioDeviceChangeListener = this.audioCallback;
            if (audioDeviceChangeListener != null) {
                try {
                    audioManager.unregisterAudioDeviceCallback(audioDeviceChangeListener);
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                this.audioCallback = null;
            }
        }
        if (this.receiverRegistered) {
            try {
                this.activity.unregisterReceiver(this.headsetReceiver);
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
            this.receiverRegistered = false;
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        unregisterCallbacks();
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        // Releasing on pause as well as on destroy limits device and broadcast handling to the
        // span between onResume and onPause.
        unregisterCallbacks();
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            Object unit = Unit.INSTANCE;
            // The field is assigned before registering and kept even if registration throws. Only
            // unregisterCallbacks clears it.
            if (this.audioCallback == null) {
                AudioDeviceChangeListener callback = this.audioCallback = new AudioDeviceChangeListener(this);
                Object result;
                try {
                    // With a null handler the platform delivers the callbacks through the main
                    // looper.
                    audioManager.registerAudioDeviceCallback(callback, null);
                    Logger.debug(new Object[0]);
                    result = unit;
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }
                if (ResultBox.exceptionOrNull(result) != null) {
                    Logger.error(new Object[0]);
                }
            }
            // The receiver is given wired plug events plus Bluetooth link and adapter
            // connection-state changes.
            if (!this.receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                try {
                    this.activity.registerReceiver(this.headsetReceiver, intentFilter);
                    this.receiverRegistered = true;
                    Logger.debug(new Object[0]);
                } catch (Throwable error) {
                    // unit starts as the success value and is replaced only when registration
                    // throws, which the next check then logs.
                    unit = ResultKt.createFailure(error);
                }
                if (ResultBox.exceptionOrNull(unit) != null) {
                    Logger.error(new Object[0]);
                }
            }
        }
        // Runs a scan right away, so a device connected while the activity was paused is judged on
        // resume. The scan runs even if the registrations were skipped or failed.
        checkAudioDevices();
    }
}
