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
        Intrinsics.e("observeConfigUseCase", observeConfigUseCase);
        Intrinsics.e("validateSecurityUseCase", validateSecurityUseCase);
        this.observeConfigUseCase = observeConfigUseCase;
        this.validateSecurityUseCase = validateSecurityUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        Intrinsics.e("modelClass", cls);
        return new ConfigViewModel(this.observeConfigUseCase, this.validateSecurityUseCase);
    }
}
