/*
 * Builds ExamViewModel instances for a ViewModelProvider from a config use case and a preference
 * holder fixed when the factory is made.
 */
package app.exam.handlers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.config2.PreferenceHolder;
import app.domain.ObserveConfigUseCase;
import kotlin.jvm.internal.Intrinsics;

public final class ExamViewModelFactory implements ViewModelProvider.Factory {
    public final ObserveConfigUseCase observeConfigUseCase;
    public final PreferenceHolder sessionRepository;

    public ExamViewModelFactory(ObserveConfigUseCase observeConfigUseCase, PreferenceHolder sessionRepository) {
        Intrinsics.checkNotNullParameter(observeConfigUseCase, "observeConfigUseCase");
        Intrinsics.checkNotNullParameter(sessionRepository, "sessionRepository");
        this.observeConfigUseCase = observeConfigUseCase;
        this.sessionRepository = sessionRepository;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is only null-checked. Whatever class is requested, a new ExamViewModel
        // sharing the same two dependencies is returned.
        return new ExamViewModel(this.observeConfigUseCase, this.sessionRepository);
    }
}
