package app.config;

import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import o3.m0_2;

/**
 * One coroutine body serves two actions, chosen by id. 0 shows the connection-failure message, and
 * any other value turns off the loading state.
 */
public final class SchoolSelectionSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final SchoolSelectionActivity activity;

    public SchoolSelectionSuspendAction(SchoolSelectionActivity schoolSelectionActivity, Continuation continuation, int id) {
        super(2, continuation);
        this.id = id;
        this.activity = schoolSelectionActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance must keep the same id as this one. Otherwise a restarted coroutine
        // would run the other action.
        switch (this.id) {
            case 0:
                return new SchoolSelectionSuspendAction(this.activity, continuation, 0);
            default:
                return new SchoolSelectionSuspendAction(this.activity, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                return ((SchoolSelectionSuspendAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SchoolSelectionSuspendAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        SchoolSelectionActivity schoolSelectionActivity = this.activity;
        switch (this.id) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Neither branch suspends, so the body always finishes in one pass and returns
                // Unit.
                m0_2.b(obj);
                SchoolSelectionActivity.showConnectionError(schoolSelectionActivity, "Gagal terhubung ke server. Periksa internet Anda.");
                break;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                m0_2.b(obj);
                int stable = SchoolSelectionActivity.$stable;
                schoolSelectionActivity.setLoading(false);
                break;
        }
        return unit;
    }
}
