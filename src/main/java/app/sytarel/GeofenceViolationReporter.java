package app.sytarel;

import com.mirerex.exambrowser.data.model.ViolationType;

/**
 * Reports LocationOutBounds through the watchdog's view model. Each launch sends one report, with
 * no merging of duplicates here.
 */
public final class GeofenceViolationReporter extends o6.i implements v6.p_2 {
    public final ExamWatchdog monitor;

    public GeofenceViolationReporter(ExamWatchdog examWatchdog, m6.f_2 completion) {
        super(2, completion);
        this.monitor = examWatchdog;
    }

    @Override
    public final m6.f_2 create(Object value, m6.f_2 completion) {
        return new GeofenceViolationReporter(this.monitor, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        GeofenceViolationReporter reporter = (GeofenceViolationReporter) create((f7.s_2) p1, (m6.f_2) p2);
        i6.l_2 unit = i6.l_2.a;
        // Runs the body directly and returns Unit whatever the body returns.
        reporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        n6.a_2 suspended = n6.a_2.COROUTINE_SUSPENDED;
        o3.m0_2.b(result);
        // Reached on every location fix beyond the radius.
        this.monitor.viewModel.reportViolation(ViolationType.LocationOutBounds.INSTANCE);
        return i6.l_2.a;
    }
}
