/*
 * Turns system network callbacks into two events on the manager, networkBack and networkLost. It
 * keeps the manager's networkReady flag, so each event fires only when the state actually flips.
 */
package app.sytarel;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ui.ExamUiFadeEndAction;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        public final SytarelManager manager;

        public NetworkStateCallback(SytarelManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            // Only a validated network counts as connected; a network that is up but not yet
            // validated is treated as lost.
            boolean connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            if (connected && !manager.networkReady) {
                // Once the flag is set, repeated validated callbacks do nothing until a loss
                // clears it again.
                manager.networkReady = true;
                manager.networkBack();
                Log.d("SytarelManager", "Network restored & validated");
                // The UI action is posted to the main looper so that it runs on the UI thread.
                new Handler(Looper.getMainLooper()).post(new ExamUiFadeEndAction(11, manager));
            } else if (!connected && manager.networkReady) {
                manager.networkReady = false;
                // pausedCheck decides first; the manager hears about the loss only when it
                // returns false. A null result throws on unboxing.
                boolean paused = (Boolean) manager.pausedCheck.invoke();
                if (!paused) {
                    manager.networkLost();
                }
            }
        }

        @Override
        public final void onLost(Network network) {
            // A lost network is handled the same way as losing validation, and only while the flag
            // is still set.
            if (manager.networkReady) {
                manager.networkReady = false;
                boolean paused = (Boolean) manager.pausedCheck.invoke();
                if (!paused) {
                    manager.networkLost();
                }
            }
        }
    }
