/*
 * Supplies, on demand, either the activity's ViewModelStore or its default ViewModel creation
 * extras, chosen by kind, so either one can be passed wherever a no-argument function is expected.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.ui.exam.ExamActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreOrExtrasProvider extends Lambda<Object> implements Function0<Object> {
    public final int kind;
    public final ExamActivity activity;

    public StoreOrExtrasProvider(ExamActivity examActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = examActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Only kind 0 yields the store; every other kind yields the extras.
            case 0:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
