package app.exam.handlers;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Watches connectivity during the exam and turns network events into violations.
 */
public final class ExamNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final ExamActivity activity;

    public ExamNetworkCallback(final ExamActivity examActivity) {
        this.activity = examActivity;
    }

    @Override
    public final void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
        ExamActivity examActivity = this.activity;
        final AppConfig config = examActivity.getViewModel().currentConfig();
        final String effectiveExamUrl = config.getEffectiveExamUrl();
        // Only an exam server on a local network is checked for a public internet connection
        try {
            // A URL that does not parse to a host, or that throws here, ends the callback with
            // nothing reported.
            final String host = Uri.parse(effectiveExamUrl).getHost();
            if (host == null) {
                return;
            }
            if (!StringsKt.startsWith(host, "192.168.", false) && !StringsKt.startsWith(host, "10.", false)) {
                // Only 172.16 to 172.31 count as local. For 172.20.x.x the octet is 20 and counts,
                // 172.40.x.x does not, and an unreadable octet becomes 0 and does not count.
                boolean privateRange = false;
                if (StringsKt.startsWith(host, "172.", false)) {
                    final Integer secondOctet = StringsKt.toIntOrNull((String) StringsKt.split(host, new String[]{"."}, false, 0).get(1));
                    final int octet = secondOctet != null ? secondOctet : 0;
                    privateRange = 16 <= octet && octet < 32;
                }
                // A host matching none of the local forms returns here, so a remote exam server
                // never raises this violation.
                if (!privateRange && !host.equals("localhost") && !host.equals("127.0.0.1") && !StringsKt.endsWith(host, ".local", false)) {
                    return;
                }
            }
        } catch (Exception unused) {
            return;
        }
        // The report needs strict-local mode, a URL passing the check and a validated network.
        // Nothing here suppresses repeats, so each capability change that qualifies reports again.
        if (config.getStrictLocal() && !StringsKt.isBlank(config.getEffectiveExamUrl()) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(examActivity);
            BuildersKt.launch(lifecycleScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PublicInternetDetectedCoroutine(examActivity, null));
        }
    }

    @Override
    public final void onLost(final Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // The loss is reported once, by NetworkStateCallback after the offline tolerance; a second
        // report here would double the penalty.
    }
}
