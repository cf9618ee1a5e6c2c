package app.exam.handlers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.config2.PreferenceHolder;
import app.domain.ObserveConfigUseCase;

/**
 * Builds the exam view model with both dependencies. modelClass is never compared, so an
 * ExamViewModel is returned whatever class is requested.
 */
public final class ExamViewModelFactory implements ViewModelProvider.Factory {
    public final ObserveConfigUseCase observeConfigUseCase;
    public final PreferenceHolder sessionRepository;

    public ExamViewModelFactory(ObserveConfigUseCase observeConfigUseCase, PreferenceHolder sessionRepository) {
        w6.i.e("observeConfigUseCase", observeConfigUseCase);
        w6.i.e("sessionRepository", sessionRepository);
        this.observeConfigUseCase = observeConfigUseCase;
        this.sessionRepository = sessionRepository;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        w6.i.e("modelClass", modelClass);
        return new ExamViewModel(this.observeConfigUseCase, this.sessionRepository);
    }
}
