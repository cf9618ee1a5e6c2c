package app.di;

import app.network.ApiInterceptor;
import app.network.ConfigServiceHolder;
import app.sytarel.BlacklistedAppList;

import b3.j_2;

import com.google.gson.Gson;
import com.mirerex.exambrowser.data.remote.ConfigApiService;
import com.mirerex.exambrowser.ui.exam.overlay.AssistiveTouchView;

import g8.m0_2;
import g8.t0_2;
import g8.u0_2;

import i6.l_2;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o7.u_2;
import o7.v_2;

import okhttp3.OkHttpClient;

public final class NetworkModuleFactory implements v6.a_2 {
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
         // touches AssistiveTouchView so its static state is set up
         int state = AssistiveTouchView.defaultState;
         result = l_2.a;
         break;
      }
      case 2:
         result = new OkHttpClient();
         break;
      case 3: {
         okhttp3.b_2 builder = new okhttp3.b_2();
         TimeUnit unit = TimeUnit.SECONDS;
         // All three builder timeouts are set to 15 seconds.
         builder.x = p7.b_2.b("timeout", 15L, unit);
         builder.y = p7.b_2.b("timeout", 15L, unit);
         builder.z = p7.b_2.b("timeout", 15L, unit);
         builder.f = true;
         ApiInterceptor interceptor = new ApiInterceptor();
         builder.c.add(interceptor);
         result = new OkHttpClient(builder);
         break;
      }
      // Any kind above 3 builds the ConfigApiService proxy on top of the shared httpClient.
      default: {
         ArrayList converterFactories = new ArrayList();
         List callAdapterFactories = Collections.emptyList();
         u_2 urlBuilder = new u_2();
         urlBuilder.d(null, "https://exam-server.example/");
         v_2 baseUrl = urlBuilder.a();
         ArrayList segments = baseUrl.f;
         // The base URL's path must end in "/". For example, a path of "/api/" has the segments
         // ["api", ""], so its last segment is empty; "/api" would be rejected.
         if ("".equals(segments.get(segments.size() - 1))) {
            OkHttpClient client = (OkHttpClient)ConfigServiceHolder.httpClient.getValue();
            Objects.requireNonNull(client, "client == null");
            Gson gson = new Gson();
            converterFactories.add(new h8.a_2(gson));
            j_2 callbackExecutor = m0_2.a;
            g8.a_2 platform = m0_2.c;
            ArrayList adapters = new ArrayList(callAdapterFactories);
            List defaultAdapters = platform.a(callbackExecutor);
            adapters.addAll(defaultAdapters);
            List defaultConverters = platform.b();
            int defaultCount = defaultConverters.size();
            // Sized exactly: one built-in converter, the Gson factory, then the platform defaults,
            // in that order.
            ArrayList converters = new ArrayList(converterFactories.size() + 1 + defaultCount);
            converters.add(new g8.b_2(0));
            converters.addAll(converterFactories);
            converters.addAll(defaultConverters);
            List converterList = Collections.unmodifiableList(converters);
            List adapterList = Collections.unmodifiableList(adapters);
            defaultAdapters.size();
            u0_2 retrofit = new u0_2(client, baseUrl, converterList, adapterList);
            if (ConfigApiService.class.isInterface()) {
               ArrayDeque pending = new ArrayDeque(1);
               pending.add(ConfigApiService.class);

               // Walks ConfigApiService and every interface it extends, rejecting any that
               // declares type parameters.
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

               // Every call on the returned proxy is dispatched to t0_2 with the retrofit
               // instance.
               result = (ConfigApiService)Proxy.newProxyInstance(ConfigApiService.class.getClassLoader(), new Class[]{ConfigApiService.class}, new t0_2(retrofit));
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
