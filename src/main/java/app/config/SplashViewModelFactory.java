/*
 * Supplies the ViewModelProvider with a ConfigViewModel built from the two use cases passed in.
 */
package app.config;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.domain.ObserveConfigUseCase;
import app.domain.ValidateSecurityUseCase;
import kotlin.jvm.internal.Intrinsics;

public final class SplashViewModelFactory implements ViewModelProvider.Factory {
    public final ObserveConfigUseCase observeConfigUseCase;
    public final ValidateSecurityUseCase validateSecurityUseCase;

    public SplashViewModelFactory(ObserveConfigUseCase observeConfigUseCase, ValidateSecurityUseCase validateSecurityUseCase) {
        // Both use cases are required, and a null one throws NullPointerException at construction.
        Intrinsics.checkNotNullParameter(observeConfigUseCase, "observeConfigUseCase");
        Intrinsics.checkNotNullParameter(validateSecurityUseCase, "validateSecurityUseCase");
        this.observeConfigUseCase = observeConfigUseCase;
        this.validateSecurityUseCase = validateSecurityUseCase;
    }

    /**
     * modelClass is only null-checked. Whatever class is requested, a new ConfigViewModel is
     * returned, so this factory fits only that view model.
     */
    @Override
    public final ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return new ConfigViewModel(this.observeConfigUseCase, this.validateSecurityUseCase);
    }
}
