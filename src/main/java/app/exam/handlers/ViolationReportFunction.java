/*
 * Wraps a bound reference to ExamViewModel.reportViolation as a one-argument function that callers
 * invoke with a ViolationType. Kinds 0 to 3 each cast the argument, null-check it and report it to
 * the receiver view model, while any other kind ignores the argument. The short constructor fixes
 * kind 0 along with the method's name and signature.
 */
package app.exam.handlers;

import com.mirerex.exambrowser.data.model.ViolationType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViolationReportFunction extends BoundFunctionReference implements Function1<Object, Object> {
    public final int kind;

    /**
     * Arity, receiver, owner, name, signature and flags go to BoundFunctionReference; kind only
     * selects the branch in invoke.
     */
    public ViolationReportFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int kind) {
        super(arity, receiver, owner, name, signature, flags, extraFlags);
        this.kind = kind;
    }

    /** `viewModel::reportViolation`, the violation slot of the guards (kind 0). */
    public ViolationReportFunction(ExamViewModel viewModel) {
        this(1, viewModel, ExamViewModel.class, "reportViolation", "reportViolation(Lcom/mirerex/exambrowser/data/model/ViolationType;)V", 0, 0, 0);
    }

    @Override
    public final Object invoke(Object value) {
        // Every branch returns Unit, so the caller gets no sign of whether a report was launched.
        switch (kind) {
            case 0: {
                ViolationType violationType = (ViolationType) value;
                // A null value throws here before the view model is reached, and a value that is
                // not a ViolationType already fails the cast above.
                Intrinsics.checkNotNullParameter(violationType, "violationType");
                ((ExamViewModel) this.receiver).reportViolation(violationType);
                return Unit.INSTANCE;
            }
            case 1: {
                ViolationType violationType = (ViolationType) value;
                Intrinsics.checkNotNullParameter(violationType, "violationType");
                ((ExamViewModel) this.receiver).reportViolation(violationType);
                return Unit.INSTANCE;
            }
            case 2: {
                ViolationType violationType = (ViolationType) value;
                Intrinsics.checkNotNullParameter(violationType, "violationType");
                ((ExamViewModel) this.receiver).reportViolation(violationType);
                return Unit.INSTANCE;
            }
            case 3: {
                ViolationType violationType = (ViolationType) value;
                Intrinsics.checkNotNullParameter(violationType, "violationType");
                ((ExamViewModel) this.receiver).reportViolation(violationType);
                return Unit.INSTANCE;
            }
            // Any other kind does nothing.
            default: {
                return Unit.INSTANCE;
            }
        }
    }
}
