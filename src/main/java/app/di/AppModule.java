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
   public final i preferenceHolderLazy;
   public final i configRepository;
   public final i blacklistedAppListLazy;
   public final i securityValidatorLazy;
   public final i observeConfigUseCaseLazy;
   public final i configPreferencesLazy;

   /**
    * Each ServiceLazyFactory receives this module and reads configPreferencesLazy,
    * configRepository and blacklistedAppListLazy through it. configPreferencesLazy must yield a
    * ConfigPreferences, or getSessionStore throws ClassCastException.
    */
   public AppModule(Context context) {
      this.configPreferencesLazy = new i(new ContainerFactory(0, context));
      this.configRepository = new i(new ServiceLazyFactory(this, 0));
      this.preferenceHolderLazy = new i(new ServiceLazyFactory(this, 1));
      this.observeConfigUseCaseLazy = new i(new ServiceLazyFactory(this, 2));
      this.blacklistedAppListLazy = new i(new NetworkModuleFactory(0));
      this.securityValidatorLazy = new i(new ServiceLazyFactory(this, 3));
   }

   public final ConfigPreferences getSessionStore() {
      return (ConfigPreferences)this.configPreferencesLazy.getValue();
   }

   public final ConfigRepository getRepository() {
      return (ConfigRepository)this.configRepository.getValue();
   }

   public final PreferenceHolder getPreferenceHolder() {
      return (PreferenceHolder)this.preferenceHolderLazy.getValue();
   }

   public final ObserveConfigUseCase getObserveConfigUseCase() {
      return (ObserveConfigUseCase)this.observeConfigUseCaseLazy.getValue();
   }

   public final BlacklistedAppList getBlacklistedAppList() {
      return (BlacklistedAppList)this.blacklistedAppListLazy.getValue();
   }

   public final ValidateSecurityUseCase getSecurityValidator() {
      return (ValidateSecurityUseCase)this.securityValidatorLazy.getValue();
   }

}
