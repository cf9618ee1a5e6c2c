/*
 * Read side of an asynchronous result. Callers attach completion, failure or cancellation
 * listeners, passing an executor for the last two, and read the result, the exception or the
 * canceled state.
 */
package tasks;

import java.util.concurrent.Executor;

public abstract class Task {
    public abstract TaskImpl addOnCompleteListener(OnCompleteListener onCompleteListener);

    public abstract TaskImpl addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    public abstract TaskImpl addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract boolean isCanceled();
}
