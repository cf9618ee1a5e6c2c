/*
 * Keeps app settings in two SharedPreferences: a plain file for flags such as offline mode and
 * alarm-volume restore state, and a second file for the cached config stored as Gson JSON. The
 * second file is encrypted when setup succeeds; otherwise the constructor logs the error and opens
 * that same file name unencrypted. getCachedConfig reads the secure copy first and falls back to a
 * plain copy. cacheConfig writes to the secure store and deletes any plain copy, so older plain
 * entries move over on the next save.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import com.google.gson.Gson;
import com.mirerex.exambrowser.data.model.AppConfig;

import androidx.security.crypto.EncryptedSharedPreferences;

import kotlin.Result;

import androidx.security.crypto.MasterKey;
import kotlin.ResultKt;
import logging.Logger;
import results.ResultBox;

public final class ConfigPreferences {
    public final SharedPreferences prefs;
    public final SharedPreferences securePrefs;
    public final Gson gson;
    /** The application context, for checks that need one (ValidateSecurityUseCase). */
    public final Context context;

    public ConfigPreferences(Context context) {
        Object result;
        // Prefers the application context, so a short-lived context passed in is not held for the
        // lifetime of this object.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = context.getSharedPreferences("exam_browser_prefs", Context.MODE_PRIVATE);

        // Opens encrypted preferences; falls back to plain ones when that fails
        try {
            MasterKey.Builder keyBuilder = new MasterKey.Builder(context);

            // The master key uses AES-256-GCM. Preference names use deterministic AES-256-SIV so
            // lookups by name still work, and values use AES-256-GCM.
            keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            result = EncryptedSharedPreferences.create(context, "exam_browser_secure_prefs", keyBuilder.build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable error) {
            // On any throwable, result holds a failure wrapper rather than a SharedPreferences, so
            // it must be replaced below before the cast at the end.
            result = ResultKt.createFailure(error);
        }

        Throwable err = ResultBox.exceptionOrNull(result);
        if (err != null) {
            // Only the message is logged; the stack trace is dropped.
            Object[] args = new Object[]{err.getMessage()};
            Logger.error(args);
            // Uses a separate file name so the fallback never shares a file with plain prefs.
            result = context.getSharedPreferences("exam_browser_secure_prefs", Context.MODE_PRIVATE);
        }

        this.securePrefs = (SharedPreferences) result;
        this.gson = new Gson();
    }

    public final void restoreAlarmVolume() {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Clears the stored backup volume and the restore flag in one asynchronous edit. It
        // changes no audio volume itself.
        editor.remove("backup_alarm_vol");
        editor.putBoolean("alarm_vol_needs_restore", false);
        editor.apply();
    }

    public final AppConfig getCachedConfig() {
        String secureRaw = this.securePrefs.getString("cached_config", null);
        // The plain file is read only when the secure store has no entry, such as a plain copy
        // that cacheConfig has not yet moved.
        String raw = secureRaw == null ? this.prefs.getString("cached_config", null) : secureRaw;

        Object parsed;
        try {
            // Gson returns null for a null string, so with no stored config this yields null
            // without throwing. Malformed JSON throws and is caught.
            parsed = this.gson.fromJson(raw, AppConfig.class);
        } catch (Throwable error) {
            parsed = ResultKt.createFailure(error);
        }

        // A failed parse yields no config
        return (AppConfig) (!(parsed instanceof Result.Failure) ? parsed : null);
    }

    public final void cacheConfig(AppConfig config) {
        SharedPreferences.Editor editor = this.securePrefs.edit();
        editor.putString("cached_config", this.gson.toJson(config));
        editor.apply();
        // The plain copy is removed only after the secure write is queued, so getCachedConfig
        // always finds a copy. The contains check avoids an empty edit when nothing is there.
        if (this.prefs.contains("cached_config")) {
            SharedPreferences.Editor plainEditor = this.prefs.edit();
            plainEditor.remove("cached_config");
            plainEditor.apply();
        }
    }

    public final void setOfflineMode(boolean offline) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("is_offline_mode", offline);
        editor.apply();
    }
}
