/*
 * Holds a TaskImpl that TaskCompletionSource can watch for cancellation.
 */
package tasks;

public final class CancellableTaskSource extends TaskBase {
    public final TaskImpl task = new TaskImpl();

    public CancellableTaskSource() {
    }
}
