package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import com.google.gson.Gson;
import com.mirerex.exambrowser.data.model.AppConfig;

import f0.d_2;

import i6.g_2;
import i6.h;

import m1.b_2;

import o3.m0_2;

import u.e_2;

/**
 * Keeps settings in plain prefs and the config cache in secure prefs, which are encrypted when
 * that can be set up.
 */
public final class ConfigPreferences {
    public final SharedPreferences prefs;
    public final SharedPreferences securePrefs;
    public final Gson gson;

    public ConfigPreferences(Context context) {
        Object result;
        this.prefs = context.getSharedPreferences("exam_browser_prefs", 0);

        // Opens encrypted preferences; falls back to plain ones when that fails
        try {
            d_2 keyBuilder = new d_2(context);
            if (e_2.a(1) != 0) throw new IllegalArgumentException("Unsupported scheme: ".concat("AES256_GCM"));

            // A key spec and a key scheme cannot both be set on the builder.
            if ((KeyGenParameterSpec) keyBuilder.e != null) throw new IllegalArgumentException("KeyScheme set after setting a KeyGenParamSpec");

            keyBuilder.c = 1;
            result = b_2.a(context, keyBuilder.c());
        } catch (Throwable error) {
            result = m0_2.a(error);
        }

        // Any failure above, including these argument checks, lands here and is logged by message
        // only.
        Throwable err = h.a(result);
        if (err != null) {
            p4.e_2 logger = j8.a_2.a;
            Object[] args = new Object[]{err.getMessage()};
            logger.getClass();
            p4.e_2.j(args);
            // Uses a separate file name so the fallback never shares a file with plain prefs. Mode
            // 0 is MODE_PRIVATE.
            result = context.getSharedPreferences("exam_browser_secure_prefs", 0);
        }

        this.securePrefs = (SharedPreferences) result;
        this.gson = new Gson();
    }

    public final void restoreAlarmVolume() {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Clears the backup and the restore flag in one apply.
        editor.remove("backup_alarm_vol");
        editor.putBoolean("alarm_vol_needs_restore", false);
        editor.apply();
    }

    public final AppConfig getCachedConfig() {
        SharedPreferences securePrefs = this.securePrefs;
        String secureRaw = securePrefs.getString("cached_config", (String) null);
        // The secure copy wins. The plain copy is read only when no secure value exists.
        String raw = secureRaw == null ? this.prefs.getString("cached_config", (String) null) : secureRaw;

        Object parsed;
        try {
            // raw may be null, and Gson returns null for it. Malformed JSON goes to the failure
            // branch.
            parsed = (AppConfig) this.gson.fromJson(raw, AppConfig.class);
        } catch (Throwable error) {
            parsed = m0_2.a(error);
        }

        // A failed parse yields no config
        return (AppConfig) (!(parsed instanceof g_2) ? parsed : null);
    }

    public final void cacheConfig(AppConfig config) {
        SharedPreferences.Editor editor = this.securePrefs.edit();
        editor.putString("cached_config", this.gson.toJson(config));
        editor.apply();
        // Removed from plain prefs after the secure write, so later reads find only the secure
        // copy.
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
