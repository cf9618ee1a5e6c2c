/*
 * Enforces a whitelist of input methods during the exam and reports a violation when the active
 * keyboard is not on it. While the owner is resumed and the config enables enforcement, it watches
 * the secure DEFAULT_INPUT_METHOD setting through KeyboardSettingObserver, keeps one coroutine job
 * in the owner's lifecycle scope, and checks once right away. Each later setting change calls
 * checkKeyboard again. Pause and destroy cancel the job and unregister the observer, so the next
 * resume starts from a clean state.
 */
package app.sytarel;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.exam.handlers.ExamActivityAction;
import app.exam.handlers.ViolationReportFunction;
import app.home.HomeSuspendTask;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.data.model.ViolationType;
import com.mirerex.exambrowser.ui.exam.ExamActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import java.util.Iterator;
import java.util.List;
import logging.Logger;

public final class KeyboardWhitelistGuard implements DefaultLifecycleObserver {

    public final ExamActivity activity;

    /**
     * Invoked on every check, so config changes take effect at the next check.
     */
    public final ExamActivityAction configProvider;

    public final ViolationReportFunction violationReporter;

    /**
     * When this returns true, the check is skipped and nothing is reported.
     */
    public final ExamActivityAction skipCheckProvider;

    public final KeyboardSettingObserver observer;

    /**
     * True only after a registration has succeeded. It prevents a second registration and prevents
     * unregistering an observer that was never added.
     */
    public boolean observerRegistered;

    public Job checkJob;

    public KeyboardWhitelistGuard(ExamActivity activity, ExamActivityAction configProvider, ViolationReportFunction violationReporter, ExamActivityAction skipCheckProvider) {
        this.activity = activity;
        this.configProvider = configProvider;
        this.violationReporter = violationReporter;
        this.skipCheckProvider = skipCheckProvider;
        Handler handler = new Handler(Looper.getMainLooper());
        this.observer = new KeyboardSettingObserver(this, handler);
    }

    // Reports a violation when the current input method is not on the whitelist
    public final void checkKeyboard() {
        AppConfig config = (AppConfig) this.configProvider.invoke();
        if (!config.getEnforceKeyboardWhitelist() || ((Boolean) this.skipCheckProvider.invoke()).booleanValue()) {
            return;
        }
        List<String> allowedKeyboardPackages = config.getAllowedKeyboardPackages();
        // An empty whitelist turns the check off instead of flagging every keyboard.
        if (allowedKeyboardPackages.isEmpty()) {
            return;
        }
        Context context = this.activity;
        String imeId = "";
        try {
            // The setting holds the active input method's id, a package and service name joined by
            // a slash. If reading it throws, the error is logged and imeId stays empty.
            String currentIme = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (currentIme != null) {
                imeId = currentIme;
            }
        } catch (Exception e) {
            Object[] logArgs = new Object[0];
            Logger.error(logArgs);
        }
        boolean matched = false;
        if (!allowedKeyboardPackages.isEmpty()) {
            Iterator<String> it = allowedKeyboardPackages.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (StringsKt.contains(imeId, it.next(), true)) {
                    matched = true;
                    break;
                }
            }
        }
        Object[] logArgs = new Object[0];
        Logger.debug(logArgs);
        if (matched) {
            return;
        }
        // A blank id is reported as "Unknown Keyboard", so the violation still carries a label.
        if (StringsKt.isBlank(imeId)) {
            imeId = "Unknown Keyboard";
        }
        this.violationReporter.invoke(new ViolationType.UnauthorizedKeyboardDetected(imeId));
    }

    public final void unregisterObserver() {
        if (this.observerRegistered) {
            try {
                this.activity.getContentResolver().unregisterContentObserver(this.observer);
                // Cleared only after the call succeeds; on failure the flag stays true and the
                // next pause or destroy tries again.
                this.observerRegistered = false;
                Object[] logArgs = new Object[0];
                Logger.debug(logArgs);
            } catch (Exception e) {
                Object[] logArgs = new Object[0];
                Logger.error(logArgs);
            }
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        Job job = this.checkJob;
        if (job != null) {
            job.cancel(null);
        }
        this.checkJob = null;
        unregisterObserver();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        Job job = this.checkJob;
        if (job != null) {
            job.cancel(null);
        }
        this.checkJob = null;
        unregisterObserver();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        // With enforcement off, resume registers nothing and starts no job.
        if (((AppConfig) this.configProvider.invoke()).getEnforceKeyboardWhitelist()) {
            if (!this.observerRegistered) {
                try {
                    Uri imeSettingUri = Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD);
                    this.activity.getContentResolver().registerContentObserver(imeSettingUri, false, this.observer);
                    this.observerRegistered = true;
                    Object[] logArgs = new Object[0];
                    Logger.debug(logArgs);
                } catch (Exception e) {
                    Object[] logArgs = new Object[0];
                    Logger.error(logArgs);
                }
            }
            // Any earlier job is cancelled before a new one is launched, so this guard runs at
            // most one at a time.
            Job job = this.checkJob;
            if (job != null) {
                job.cancel(null);
            }
            this.checkJob = null;
            // The job lives in the owner's lifecycle scope and is also cancelled explicitly on
            // pause and destroy.
            this.checkJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeSuspendTask(this, null, 12));
            // Checks immediately instead of waiting for the first setting change.
            checkKeyboard();
        }
    }
}
