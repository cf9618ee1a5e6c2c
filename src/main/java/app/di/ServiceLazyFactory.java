/*
 * Constructs the module's services on first access, picking the type by kind: 0 the repository, 1
 * the preference holder, 2 the observe use case, and any other value the security validator. Every
 * dependency is fetched through the owning AppModule, so shared instances are reused.
 */
package app.di;

import app.config2.ConfigRepository;
import app.config2.PreferenceHolder;
import app.domain.ObserveConfigUseCase;
import app.domain.ValidateSecurityUseCase;
import app.network.ConfigServiceHolder;
import app.sytarel.BlacklistedAppList;

import com.mirerex.exambrowser.data.remote.ConfigApiService;
import kotlin.jvm.functions.Function0;

public final class ServiceLazyFactory implements Function0<Object> {
   public final int kind;
   public final AppModule owner;

   public ServiceLazyFactory(AppModule owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      case 0: {
         return new ConfigRepository((ConfigApiService) ConfigServiceHolder.configService.getValue(), owner.getSessionStore());
      }
      case 1:
         result = new PreferenceHolder(owner.getSessionStore());
         break;
      case 2:
         // Reads the owner's lazy instead of building a new repository, so this use case and
         // getRepository see the same instance.
         result = new ObserveConfigUseCase((ConfigRepository)owner.configRepository.getValue());
         break;
      default:
         result = new ValidateSecurityUseCase((BlacklistedAppList)owner.blacklistedAppListLazy.getValue(), owner.getSessionStore());
      }
      return result;
   }

}
