/*
 * Single callback that a listener queue invokes with the finished task.
 */
package tasks;

public interface TaskCompleteHandler {
    void handleComplete(Task task);
}
