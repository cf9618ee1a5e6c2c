package app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A system service by class, or null when the device has none. */
public final class SystemServices {
    private SystemServices() {
    }

    public static <T> T get(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
