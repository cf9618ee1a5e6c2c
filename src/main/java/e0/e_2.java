package e0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/** ContextCompat's API 33 registerReceiver under the name the code calls (flags as given). */
public final class e_2 {
    private e_2() {
    }

    public static Intent a(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission,
            Handler scheduler, int flags) {
        return context.registerReceiver(receiver, filter, permission, scheduler, flags);
    }
}
