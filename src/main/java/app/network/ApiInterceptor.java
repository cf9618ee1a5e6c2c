/*
 * Sets an Accept header of application/json on every outgoing request, replacing any Accept value
 * already there, and hands the rebuilt request on down the OkHttp chain.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Asks the config server for JSON on every call. */
public final class ApiInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
