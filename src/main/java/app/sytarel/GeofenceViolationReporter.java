/*
 * Coroutine body that reports a LocationOutBounds violation to the watchdog's view model. It has
 * no suspension point, so one invokeSuspend call does all the work. invoke builds a fresh instance
 * through create and runs it at once.
 */
package app.sytarel;

import com.mirerex.exambrowser.data.model.ViolationType;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class GeofenceViolationReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExamWatchdog watchdog;

    public GeofenceViolationReporter(ExamWatchdog examWatchdog, Continuation completion) {
        super(2, completion);
        this.watchdog = examWatchdog;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope value is not kept, because the report does not need it.
        return new GeofenceViolationReporter(this.watchdog, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        GeofenceViolationReporter reporter = (GeofenceViolationReporter) create(scope, (Continuation) completion);
        Object unit = Unit.INSTANCE;
        // The value from invokeSuspend is discarded, so invoke always returns Unit.
        reporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.watchdog.viewModel.reportViolation(ViolationType.LocationOutBounds.INSTANCE);
        return Unit.INSTANCE;
    }
}
