/*
 * Resume record for GuardedRunner: it keeps the resumed result in input, sets the top bit of
 * label, and hands itself back to runLimited so that method can continue.
 */
package app.cache.io;

public final class FetchContinuation extends o6.c_2 {
    public Object savedValue;
    public Object input;
    public int label;
    public n7.f_2 state;
    public final GuardedRunner owner;

    public FetchContinuation(GuardedRunner owner, o6.c_2 initialContinuation) {
        super(initialContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Marks the call as resumed before re-entering the runner
        this.label |= Integer.MIN_VALUE;
        GuardedRunner runner = this.owner;
        return runner.runLimited(this);
    }
}
