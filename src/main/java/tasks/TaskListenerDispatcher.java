/*
 * Adapter queued on a task that, when the task finishes, submits one listener call to its
 * executor. The constructor used fixes type: 0 for success, 1 for complete, 2 for failure, 3 for
 * cancel and 4 for the continuation form. handleComplete filters by outcome before submitting.
 * onSuccess, onFailure and onCanceled copy an outcome into the TaskImpl held in listener, as in
 * the continuation form.
 */
package tasks;

import app.ui.util.TaskRunnable;

import java.util.concurrent.Executor;

import runnables.ListenerRunnable;

public final class TaskListenerDispatcher implements TaskCompleteHandler, OnCanceledListener, OnFailureListener, OnSuccessListener {
    /**
     * Fixed at construction as 0 to 4. Any value other than 0 to 3 reaches the default branch and
     * dispatches unconditionally.
     */
    public final int type;
    public final Object lock;
    public final Executor executor;
    public final Object listener;

    public TaskListenerDispatcher(Executor executor, OnSuccessListener onSuccessListener) {
        this.type = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    public TaskListenerDispatcher(Executor executor, OnCompleteListener onCompleteListener) {
        this.type = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    public TaskListenerDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.type = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onFailureListener;
    }

    public TaskListenerDispatcher(Executor executor, OnCanceledListener onCanceledListener) {
        this.type = 3;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    /**
     * In this form the continuation object is used as the lock and the TaskImpl fills the listener
     * slot.
     */
    public TaskListenerDispatcher(Executor executor, Continuation continuation, TaskImpl taskImpl) {
        this.type = 4;
        this.executor = executor;
        this.lock = continuation;
        this.listener = taskImpl;
    }

    @Override
    public final void handleComplete(Task task) {
        // The type chosen by the constructor decides when the listener is dispatched
        switch (this.type) {
            // Success: dispatched only when the task finished successfully. Canceled and failed
            // tasks are dropped.
            case 0:
                if (((TaskImpl) task).successful) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new TaskRunnable(18, this));
                }
                return;
            // Complete: dispatched for every outcome.
            case 1:
                synchronized (this.lock) {
                }
                this.executor.execute(new ListenerRunnable(this, 16, task));
                return;
            // Failure: dispatched only when the task is neither canceled nor successful, and
            // skipped when no listener is held.
            case 2:
                if (!task.isCanceled() && !((TaskImpl) task).successful) {
                    synchronized (this.lock) {
                        if (((OnFailureListener) this.listener) == null) {
                            return;
                        }
                    }
                    this.executor.execute(new ListenerRunnable(this, 17, task));
                }
                return;
            // Cancel: dispatched only for a canceled task.
            case 3:
                if (task.isCanceled()) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new ListenerRunnable(this, 18, task));
                }
                return;
            // Continuation: dispatched for any outcome, leaving outcome checks to the runnable.
            default:
                this.executor.execute(new ListenerRunnable(this, 19, task));
                return;
        }
    }

    @Override
    public void onCanceled() {
        ((TaskImpl) this.listener).setCanceled();
    }

    @Override
    public void onSuccess(Object obj) {
        ((TaskImpl) this.listener).setResult(obj);
    }

    @Override
    public void onFailure(Exception exc) {
        ((TaskImpl) this.listener).setException(exc);
    }
}
