package g;

import handlers.CallbackReceiver;

/** The same merged broadcast receiver as handlers.CallbackReceiver, under its other name. */
public class y_2 extends CallbackReceiver {
    public y_2(int kind, Object target) {
        super(kind, target);
    }
}
