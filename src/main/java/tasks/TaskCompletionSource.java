/*
 * Write side that owns a TaskImpl and completes it with a result or an exception. setResult and
 * setException delegate to the task, while trySetException completes it only if it is still open.
 */
package tasks;

import callbacks.TaskCallback;
import preconditions.Preconditions;

public final class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();

    public TaskCompletionSource() {
    }

    /**
     * Attaches a cancel listener to the given source's task, run on the background executor. This
     * source's own task still comes from the field initializer.
     */
    public TaskCompletionSource(CancellableTaskSource cancellableTaskSource) {
        TaskCallback callback = new TaskCallback(22, this);
        TaskImpl taskImpl = cancellableTaskSource.task;
        TaskCallback cancelCallback = new TaskCallback(20, callback);
        taskImpl.addOnCanceledListener(TaskExecutors.backgroundExecutor, cancelCallback);
    }

    public final void setException(Exception exc) {
        this.task.setException(exc);
    }

    public final void setResult(Object obj) {
        this.task.setResult(obj);
    }

    /**
     * Returns false without changing anything when the task is already complete, so only one of
     * several racing callers succeeds. The flag and exception are set under the task lock, and
     * listeners are drained after the lock is released.
     */
    public final boolean trySetException(Exception exc) {
        TaskImpl taskImpl = this.task;
        taskImpl.getClass();
        Preconditions.checkNotNull("Exception must not be null", exc);
        synchronized (taskImpl.lock) {
            if (taskImpl.complete) {
                return false;
            }
            taskImpl.complete = true;
            taskImpl.exception = exc;
        }
        taskImpl.listenerQueue.drainListeners(taskImpl);
        return true;
    }
}
