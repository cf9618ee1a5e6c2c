/*
 * Coroutine body that returns VpnDetected when the active network carries the VPN transport, and
 * null otherwise. A missing ConnectivityManager, no active network or no capabilities for it all
 * count as no VPN, so only positive evidence produces a violation.
 */
package app.sytarel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.ResultKt;
import kotlin.Unit;

import com.mirerex.exambrowser.data.model.ViolationType;

import androidx.core.content.ContextCompat;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class VpnDetectionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public VpnDetectionCheck(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new VpnDetectionCheck(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnDetectionCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // ContextCompat returns null instead of throwing when the service cannot be obtained.
        ConnectivityManager connectivityManager = ContextCompat.getSystemService(this.context, ConnectivityManager.class);
        if (connectivityManager == null) {
            return null;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return null;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return null;
        }
        // Only the transports of the active network are examined.
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? ViolationType.VpnDetected.INSTANCE : null;
    }
}
