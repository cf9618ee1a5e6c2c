package f7;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

/** kotlinx.coroutines builders under the names the code calls. */
public final class v_2 {
    private v_2() {
    }

    /** CoroutineScope(context): the context gets a Job when it has none. */
    public static k7.d_2 a(CoroutineContext context) {
        return new k7.d_2(context.get(Job.Key) != null ? context : context.plus(JobKt.Job(null)));
    }

    /** SupervisorJob() */
    public static CompletableJob b() {
        return SupervisorKt.SupervisorJob(null);
    }

    /** scope.cancel() */
    public static void e(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }

    /** job.cancel() */
    public static void e(Job job) {
        job.cancel(null);
    }

    /** the Job of a coroutine context (throws when it has none) */
    public static Job j(CoroutineContext context) {
        return JobKt.getJob(context);
    }

    /**
     * scope.launch(context, block); bit 1 of the mask means "no context given" (the code passes null then).
     * The start is always the default.
     */
    @SuppressWarnings("unchecked")
    public static Job o(CoroutineScope scope, CoroutineContext context, Function2 block, int defaultsMask) {
        if ((defaultsMask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }
}
