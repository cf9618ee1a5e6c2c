/*
 * Passes platform broadcasts on to the exam guards: one receiver class serves all three monitors.
 * The kind picks the branch in onReceive, and the target is cast to that branch's monitor type. A
 * kind that does not match its target's type fails with ClassCastException at the first broadcast.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.sytarel.AudioRouteMonitor;
import app.sytarel.BatteryMonitor;
import app.sytarel.ScreenOffMonitor;

/**
 * The exam guards' broadcast receivers, chosen by kind: 1 = headset and Bluetooth events for
 * AudioRouteMonitor, 2 = BATTERY_CHANGED for BatteryMonitor, 3 = SCREEN_OFF for ScreenOffMonitor.
 */
public class CallbackReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public CallbackReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kind 1 acts on every broadcast without reading the intent, so a null intent is harmless
        // there; any kind other than 1 or 2 falls to the screen-off branch.
        switch (this.kind) {
            case 1:
                // Any plug or Bluetooth connection change re-runs the audio route rules.
                ((AudioRouteMonitor) this.target).checkAudioDevices();
                return;
            case 2: {
                if (intent == null) {
                    return;
                }
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // A broadcast without level or scale carries no reading.
                if (level < 0 || scale <= 0) {
                    return;
                }
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // FULL is treated like CHARGING; every other status, including the -1 default when
                // the extra is missing, counts as not charging.
                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                ((BatteryMonitor) this.target).batteryCallback.invoke(level * 100 / scale, charging);
                return;
            }
            default:
                if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // The next resume reports the screen as turned off (ScreenOffWatcher).
                    ((ScreenOffMonitor) this.target).pendingResume = true;
                }
        }
    }
}
