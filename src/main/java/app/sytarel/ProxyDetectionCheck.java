package app.sytarel;

import kotlin.Result.Failure;
import kotlin.Unit;

import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.coroutines.Continuation;
import coroutines.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import functions.Function2;
import nullcheck.NullChecks;
import results.ResultSupport;
import text.util.StringMatching;
import text.util.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * Returns ProxyDetected when either the system proxy selector or the proxy host properties show a
 * proxy, and null otherwise.
 */
public final class ProxyDetectionCheck extends SuspendLambda implements Function2 {
    public Object scope;

    public ProxyDetectionCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProxyDetectionCheck proxyDetectionCheck = new ProxyDetectionCheck(2, continuation);
        proxyDetectionCheck.scope = obj;
        return proxyDetectionCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProxyDetectionCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultSupport.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object obj2 = null;
        boolean hasProxyProperty = false;
        try {
            // Asks which proxies apply to a fixed https URI. DIRECT entries mean a direct
            // connection and are skipped.
            List<Proxy> select = ProxySelector.getDefault().select(URI.create("https://www.google.com"));
            NullChecks.checkNotNull(select);
            boolean proxyFound = false;
            for (Proxy proxy : select) {
                if (proxy.type() == Proxy.Type.DIRECT) {
                    continue;
                }
                SocketAddress address = proxy.address();
                InetSocketAddress inetAddress = address instanceof InetSocketAddress ? (InetSocketAddress) address : null;
                String hostString;
                // A loopback proxy or any HTTP/SOCKS proxy counts as detected
                boolean isLocal = inetAddress != null && (hostString = inetAddress.getHostString()) != null
                        && (StringMatching.startsWith(hostString, "127.", false) || hostString.equals("localhost")
                        || hostString.equals("::1"));
                // Proxy.Type has only DIRECT, HTTP and SOCKS, so every non-direct entry ends the
                // loop as found.
                if (isLocal || proxy.type() == Proxy.Type.HTTP || proxy.type() == Proxy.Type.SOCKS) {
                    proxyFound = true;
                    break;
                }
            }
            obj = Boolean.valueOf(proxyFound);
        } catch (Throwable th) {
            obj = ResultSupport.createFailure(th);
        }
        // A lookup that throws counts as false, not as a violation. The same rule applies to the
        // property check below.
        Boolean bool = Boolean.FALSE;
        if (obj instanceof Failure) {
            obj = bool;
        }
        boolean booleanValue = ((Boolean) obj).booleanValue();
        try {
            // Unset or blank values count as no proxy. Either the http or the https host alone is
            // enough.
            String property = System.getProperty("http.proxyHost");
            String property2 = System.getProperty("https.proxyHost");
            if (property != null && !StringUtils.isBlank(property)) {
                hasProxyProperty = true;
            }
            if (!hasProxyProperty) {
                hasProxyProperty = property2 != null && !StringUtils.isBlank(property2);
            }
            obj2 = Boolean.valueOf(hasProxyProperty);
        } catch (Throwable th2) {
            obj2 = ResultSupport.createFailure(th2);
        }
        if (obj2 instanceof Failure) {
            obj2 = bool;
        }
        // Either source alone reports the violation. Example: no selector proxy but http.proxyHost
        // set to a host still gives ProxyDetected.
        return booleanValue || ((Boolean) obj2).booleanValue() ? ViolationType.ProxyDetected.INSTANCE : null;
    }
}
