package u3;

import java.util.concurrent.Executor;

/** TaskExecutors.MAIN_THREAD under the name the code reads: a. */
public final class l_2 {
    public static final Executor a = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;

    private l_2() {
    }
}
