/*
 * Content observer that logs each change of the observed setting and reruns
 * KeyboardWhitelistGuard.checkKeyboard. The guard builds it with a main-looper handler, so the
 * check runs on the main thread.
 */
package app.sytarel;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import logging.Logger;

public final class KeyboardSettingObserver extends ContentObserver {
    public final KeyboardWhitelistGuard guard;

    public KeyboardSettingObserver(KeyboardWhitelistGuard guard, Handler handler) {
        super(handler);
        this.guard = guard;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Object[] logArgs = new Object[0];
        Logger.debug(logArgs);
        this.guard.checkKeyboard();
    }
}
