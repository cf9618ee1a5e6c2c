package app.config;

import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One coroutine body serves two actions, chosen by kind. 0 shows the connection-failure message, and
 * any other value turns off the loading state.
 */
public final class SchoolSelectionSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final SchoolSelectionActivity activity;

    public SchoolSelectionSuspendAction(SchoolSelectionActivity activity, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The new instance must keep the same kind as this one. Otherwise a restarted coroutine
        // would run the other action.
        switch (this.kind) {
            case 0:
                return new SchoolSelectionSuspendAction(this.activity, completion, 0);
            default:
                return new SchoolSelectionSuspendAction(this.activity, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.kind) {
            case 0:
                return ((SchoolSelectionSuspendAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SchoolSelectionSuspendAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                // Neither branch suspends, so the body always finishes in one pass and returns
                // Unit.
                ResultKt.throwOnFailure(result);
                SchoolSelectionActivity.showConnectionError(this.activity, "Gagal terhubung ke server. Periksa internet Anda.");
                break;
            default:
                ResultKt.throwOnFailure(result);
                this.activity.setLoading(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
