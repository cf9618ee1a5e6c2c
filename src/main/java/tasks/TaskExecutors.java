/*
 * Shared executors: a default one, used for background cancel-listener dispatch, and a
 * Handler-backed one.
 */
package tasks;

import executors.DefaultExecutor;
import handlers.HandlerExecutor;

public abstract class TaskExecutors {
    public static final DefaultExecutor backgroundExecutor = new DefaultExecutor();
    public static final HandlerExecutor mainThreadExecutor = new HandlerExecutor(1);
}
