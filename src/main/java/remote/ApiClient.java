package remote;

import app.network.ConfigServiceHolder;

import kotlin.Lazy;

/** The config server's API under the name the school lookup uses; the same Lazy as ConfigServiceHolder's. */
public final class ApiClient {
    public static final Lazy configService = ConfigServiceHolder.configService;

    private ApiClient() {
    }
}
