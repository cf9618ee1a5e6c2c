/*
 * First-in, first-out queue of completion handlers for a task. drainListeners runs each queued
 * handler with the task, and the running flag keeps only one drain active at a time.
 */
package tasks;

import java.util.ArrayDeque;

public final class TaskListenerQueue {
    public ArrayDeque<TaskCompleteHandler> pending;
    public boolean running;
    public final Object lock = new Object();

    public final void addListener(TaskCompleteHandler taskCompleteHandler) {
        synchronized (this.lock) {
            if (this.pending == null) {
                this.pending = new ArrayDeque<>();
            }
            this.pending.add(taskCompleteHandler);
        }
    }

    public final void drainListeners(Task task) {
        synchronized (this.lock) {
            // A drain call made while another is running returns at once, and the active drain
            // picks up anything added in the meantime. If no handler was ever added, the queue is
            // still null and nothing runs.
            if (this.pending == null || this.running) {
                return;
            }
            this.running = true;
        }
        // Handlers run outside the lock so they may add further listeners
        while (true) {
            TaskCompleteHandler handler;
            synchronized (this.lock) {
                handler = this.pending.poll();
                if (handler == null) {
                    this.running = false;
                    return;
                }
            }
            handler.handleComplete(task);
        }
    }
}
