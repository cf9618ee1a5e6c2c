/*
 * Forwards Android audio device add and remove events to the owning AudioRouteMonitor, which then
 * re-scans every output device. The device arrays passed in are ignored, so each change triggers a
 * full check rather than a comparison against the previous set.
 */
package app.sytarel;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import logging.Logger;

public final class AudioDeviceChangeListener extends AudioDeviceCallback {
    public final AudioRouteMonitor monitor;

    public AudioDeviceChangeListener(AudioRouteMonitor audioRouteMonitor) {
        this.monitor = audioRouteMonitor;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        Logger.debug(new Object[0]);
        this.monitor.checkAudioDevices();
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        Logger.debug(new Object[0]);
        this.monitor.checkAudioDevices();
    }
}
