/*
 * Two process-wide Lazy values whose initializers are NetworkModuleFactory objects made with
 * different numbers; LazyKt.lazy defaults to synchronized mode, so the first access builds each
 * value once and concurrent callers share that instance.
 */
package app.network;

import app.di.NetworkModuleFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The shared HTTP client and the config server's API, each built on first use. */
public final class ConfigServiceHolder {
    /** OkHttpClient with 15 s timeouts, retry and ApiInterceptor. */
    public static final Lazy httpClient = LazyKt.lazy(new NetworkModuleFactory(3));
    /** ConfigApiService on top of httpClient. */
    public static final Lazy configService = LazyKt.lazy(new NetworkModuleFactory(4));

    private ConfigServiceHolder() {
    }
}
