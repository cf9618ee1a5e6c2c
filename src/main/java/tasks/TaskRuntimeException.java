/*
 * Unchecked exception that carries a task's failure as its cause.
 */
package tasks;

public final class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(Throwable th) {
        super(th);
    }
}
