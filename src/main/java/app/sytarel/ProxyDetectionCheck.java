/*
 * Coroutine body that decides whether traffic would go through a proxy, returning ProxyDetected if
 * so and null otherwise. It combines two independent probes: the default ProxySelector's answer
 * for a fixed HTTPS URI, and the http.proxyHost and https.proxyHost system properties. Each probe
 * runs in its own try block. A failure in either counts as no proxy, so an error never produces a
 * violation by itself. invoke builds a fresh instance bound to the given completion through create
 * and runs invokeSuspend once.
 */
package app.sytarel;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;

import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function2;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class ProxyDetectionCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value handed to create. invokeSuspend does not read it.
     */
    public Object scope;

    public ProxyDetectionCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ProxyDetectionCheck check = new ProxyDetectionCheck(2, completion);
        check.scope = value;
        return check;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ProxyDetectionCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure. The body has no suspension points,
        // so it runs straight through once.
        ResultKt.throwOnFailure(result);
        Object propertyResult = null;
        boolean hasProxyProperty = false;
        try {
            List<Proxy> proxies = ProxySelector.getDefault().select(URI.create("https://www.google.com"));
            Intrinsics.checkNotNull(proxies);
            boolean proxyFound = false;
            for (Proxy proxy : proxies) {
                // DIRECT entries mean no proxy and are skipped. The first entry that is loopback,
                // HTTP or SOCKS sets proxyFound and ends the loop.
                if (proxy.type() == Proxy.Type.DIRECT) {
                    continue;
                }
                SocketAddress address = proxy.address();
                // An address of another SocketAddress kind leaves inetAddress null, so only the
                // proxy type can flag that entry.
                InetSocketAddress inetAddress = address instanceof InetSocketAddress ? (InetSocketAddress) address : null;
                String hostString;
                // A loopback proxy or any HTTP/SOCKS proxy counts as detected
                boolean isLocal = inetAddress != null && (hostString = inetAddress.getHostString()) != null
                        && (StringsKt.startsWith(hostString, "127.", false) || hostString.equals("localhost")
                        || hostString.equals("::1"));
                if (isLocal || proxy.type() == Proxy.Type.HTTP || proxy.type() == Proxy.Type.SOCKS) {
                    proxyFound = true;
                    break;
                }
            }
            result = Boolean.valueOf(proxyFound);
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        // A failed probe is replaced with false. For example, if select throws, selectorFound is
        // false and the property probe decides alone.
        Boolean fallback = Boolean.FALSE;
        if (result instanceof Failure) {
            result = fallback;
        }
        boolean selectorFound = ((Boolean) result).booleanValue();
        try {
            String httpProxyHost = System.getProperty("http.proxyHost");
            String httpsProxyHost = System.getProperty("https.proxyHost");
            // A property that is set but blank or whitespace-only does not count. The https
            // property is tested only when the http one did not already match.
            if (httpProxyHost != null && !StringsKt.isBlank(httpProxyHost)) {
                hasProxyProperty = true;
            }
            if (!hasProxyProperty) {
                hasProxyProperty = httpsProxyHost != null && !StringsKt.isBlank(httpsProxyHost);
            }
            propertyResult = Boolean.valueOf(hasProxyProperty);
        } catch (Throwable error) {
            propertyResult = ResultKt.createFailure(error);
        }
        if (propertyResult instanceof Failure) {
            propertyResult = fallback;
        }
        // Either probe alone is enough: a selector result of false plus a non-blank http.proxyHost
        // still returns ProxyDetected.
        return selectorFound || ((Boolean) propertyResult).booleanValue() ? ViolationType.ProxyDetected.INSTANCE : null;
    }
}
