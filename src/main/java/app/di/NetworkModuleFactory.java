/*
 * Builds one object per kind when a lazy value first asks for it: kind 0 a new BlacklistedAppList,
 * 1 Unit, 2 a default OkHttpClient, 3 a client with fixed timeouts and an interceptor, and any
 * other kind a Retrofit-backed ConfigApiService. The service path reads its base URL from a system
 * property and its client from ConfigServiceHolder.httpClient. It checks the URL and the service
 * interface before creating the proxy, and throws IllegalArgumentException when either check
 * fails.
 */
package app.di;

import app.network.ApiInterceptor;
import app.network.ConfigServiceHolder;
import app.sytarel.BlacklistedAppList;

import com.google.gson.Gson;
import com.mirerex.exambrowser.data.remote.ConfigApiService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class NetworkModuleFactory implements Function0<Object> {
   /**
    * Selects the branch taken by invoke and is fixed for the life of the instance.
    */
   public final int kind;

   public NetworkModuleFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
      case 0:
         result = new BlacklistedAppList();
         break;
      case 1: {
         result = Unit.INSTANCE;
         break;
      }
      case 2:
         result = new OkHttpClient();
         break;
      case 3: {
         OkHttpClient.Builder builder = new OkHttpClient.Builder();
         TimeUnit unit = TimeUnit.SECONDS;
         // Connect, read and write each time out after 15 seconds, and retryOnConnectionFailure
         // lets OkHttp retry a failed connection attempt.
         builder.connectTimeout(15L, unit);
         builder.readTimeout(15L, unit);
         builder.writeTimeout(15L, unit);
         builder.retryOnConnectionFailure(true);
         builder.addInterceptor(new ApiInterceptor());
         result = builder.build();
         break;
      }
      default: {
         // The one setting that moves the server: a Java system property (a server on this machine).
         HttpUrl baseUrl = HttpUrl.get(System.getProperty("exambrowser.server.url", "https://exam-server.example/"));
         // HttpUrl.get throws IllegalArgumentException for a malformed property value, and
         // pathSegments always holds at least one entry, so the last-element lookup below has
         // something to read.
         List segments = baseUrl.pathSegments();
         if ("".equals(segments.get(segments.size() - 1))) {
            OkHttpClient client = (OkHttpClient)ConfigServiceHolder.httpClient.getValue();
            Objects.requireNonNull(client, "client == null");
            Gson gson = new Gson();
            Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl)
                  .addConverterFactory(GsonConverterFactory.create(gson)).build();
            if (ConfigApiService.class.isInterface()) {
               ArrayDeque pending = new ArrayDeque(1);
               pending.add(ConfigApiService.class);

               // Walks ConfigApiService and all of its superinterfaces breadth-first, and rejects
               // the first one that declares type parameters.
               while(!pending.isEmpty()) {
                  Class current = (Class)pending.removeFirst();
                  if (current.getTypeParameters().length != 0) {
                     StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                     message.append(current.getName());
                     if (current != ConfigApiService.class) {
                        message.append(" which is an interface of ");
                        message.append(ConfigApiService.class.getName());
                     }

                     throw new IllegalArgumentException(message.toString());
                  }

                  Collections.addAll(pending, current.getInterfaces());
               }

               // Every call on the returned proxy is dispatched by the retrofit instance.
               result = retrofit.create(ConfigApiService.class);
               break;
            }

            throw new IllegalArgumentException("API declarations must be interfaces.");
         }

         throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
      }
      }

      return result;
   }

}
