/*
 * Copies another task's outcome into taskImpl. The success, failure and cancel callbacks set the
 * result, the exception or the canceled state. handleComplete runs a ListenerRunnable for the
 * finished task.
 */
package tasks;

import com.google.mlkit.common.sdkinternal.zzg;

import runnables.ListenerRunnable;

public final class TaskForwarder implements OnCanceledListener, OnFailureListener, OnSuccessListener, TaskCompleteHandler {
    public final TaskListenerHolder listenerHolder;
    public final TaskImpl taskImpl;

    public TaskForwarder(zzg holder, TaskImpl taskImpl) {
        this.listenerHolder = holder;
        this.taskImpl = taskImpl;
    }

    @Override
    public final void handleComplete(Task task) {
        // run is called directly rather than through an executor, so the work happens on the
        // thread that is draining the listener queue.
        new ListenerRunnable(this, 15, task).run();
    }

    @Override
    public final void onCanceled() {
        this.taskImpl.setCanceled();
    }

    @Override
    public final void onSuccess(Object obj) {
        this.taskImpl.setResult(obj);
    }

    @Override
    public final void onFailure(Exception exc) {
        this.taskImpl.setException(exc);
    }
}
