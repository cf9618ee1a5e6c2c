package app.di;

import android.content.Context;

import app.config2.ConfigRepository;
import app.config2.PreferenceHolder;
import app.domain.ObserveConfigUseCase;
import app.domain.ValidateSecurityUseCase;
import app.settings.ConfigPreferences;
import app.sytarel.BlacklistedAppList;

import i6.i;

public final class AppModule {
   public final i authRepository;
   public final i configRepository;
   public final i cookieJar;
   public final i examRepository;
   public final i resultRepository;
   public final i sessionStore;

   /**
    * Each ServiceLazyFactory receives this module and reads sessionStore, configRepository and
    * cookieJar through it. sessionStore must yield a ConfigPreferences, or getSessionStore throws
    * ClassCastException.
    */
   public AppModule(Context context) {
      this.sessionStore = new i(new ContainerFactory(0, context));
      this.configRepository = new i(new ServiceLazyFactory(this, 0));
      this.authRepository = new i(new ServiceLazyFactory(this, 1));
      this.resultRepository = new i(new ServiceLazyFactory(this, 2));
      this.cookieJar = new i(new NetworkModuleFactory(0));
      this.examRepository = new i(new ServiceLazyFactory(this, 3));
   }

   public final ConfigPreferences getSessionStore() {
      return (ConfigPreferences)this.sessionStore.getValue();
   }

   public final ConfigRepository getRepository() {
      return (ConfigRepository)this.configRepository.getValue();
   }

   public final PreferenceHolder getPreferenceHolder() {
      return (PreferenceHolder)this.authRepository.getValue();
   }

   public final ObserveConfigUseCase getObserveConfigUseCase() {
      return (ObserveConfigUseCase)this.resultRepository.getValue();
   }

   public final BlacklistedAppList getBlacklistedAppList() {
      return (BlacklistedAppList)this.cookieJar.getValue();
   }

   public final ValidateSecurityUseCase getSecurityValidator() {
      return (ValidateSecurityUseCase)this.examRepository.getValue();
   }

}
