/*
 * Holds the app's shared services as Kotlin lazy values, each built on its first getValue call and
 * reused afterwards. The getters only cast the lazy result to its type. The factories, chosen by
 * an integer kind, do the construction and pull their own dependencies back through this module.
 * As a result, ConfigRepository, PreferenceHolder and ValidateSecurityUseCase share one
 * ConfigPreferences, and ObserveConfigUseCase reuses the one ConfigRepository.
 */
package app.di;

import android.content.Context;

import app.config2.ConfigRepository;
import app.config2.PreferenceHolder;
import app.domain.ObserveConfigUseCase;
import app.domain.ValidateSecurityUseCase;
import app.settings.ConfigPreferences;
import app.sytarel.BlacklistedAppList;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppModule {
   public final Lazy preferenceHolderLazy;
   public final Lazy configRepository;
   public final Lazy blacklistedAppListLazy;
   public final Lazy securityValidatorLazy;
   public final Lazy observeConfigUseCaseLazy;
   public final Lazy configPreferencesLazy;

   /**
    * Each ServiceLazyFactory receives this module and reads configPreferencesLazy,
    * configRepository and blacklistedAppListLazy through it. configPreferencesLazy must yield a
    * ConfigPreferences, or getSessionStore throws ClassCastException.
    */
   public AppModule(Context context) {
      // The assignment order here doesn't matter because the constructor never calls getValue, so
      // every field is set before any factory runs and reads another field.
      this.configPreferencesLazy = LazyKt.lazy(new ContainerFactory(0, context));
      this.configRepository = LazyKt.lazy(new ServiceLazyFactory(this, 0));
      this.preferenceHolderLazy = LazyKt.lazy(new ServiceLazyFactory(this, 1));
      this.observeConfigUseCaseLazy = LazyKt.lazy(new ServiceLazyFactory(this, 2));
      // This factory needs nothing from the module, so unlike the others it takes no owner.
      this.blacklistedAppListLazy = LazyKt.lazy(new NetworkModuleFactory(0));
      this.securityValidatorLazy = LazyKt.lazy(new ServiceLazyFactory(this, 3));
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
