/*
 * Checks a rescue code typed into a dialog against the config's rescue code. On a match it closes
 * that dialog and opens an override menu whose labels show which session flags are on. Otherwise
 * it marks the field with an error and shakes it. Menu choices go to OverrideMenuListener, which
 * gets the same preferences, activity and config.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.mcode.R;
import com.mirerex.exambrowser.ui.home.HomeActivity;

import app.settings.ConfigPreferences;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RescueCodeClickListener implements View.OnClickListener {
    public final EditText editText;
    public final AppConfig config;
    public final Dialog dialog;
    public final HomeActivity activity;

    public RescueCodeClickListener(EditText editText, AppConfig appConfig, Dialog dialog, HomeActivity homeActivity) {
        this.editText = editText;
        this.config = appConfig;
        this.dialog = dialog;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        AppConfig appConfig = this.config;
        Intrinsics.checkNotNullParameter(appConfig, "$config");
        String code = StringsKt.trim(this.editText.getText().toString()).toString();
        // The trimmed input must match exactly, including case. areEqual handles null, so a null
        // rescue code never matches.
        if (Intrinsics.areEqual(code, appConfig.getRescueCode())) {
            this.dialog.dismiss();
            HomeActivity activity = this.activity;
            ConfigPreferences preferences = activity.getAppContainer().getSessionStore();

            // Six flag toggles are followed by two fixed actions. A flag that is on gets a check
            // mark and "(aktif)". The position of each label is the index the menu listener
            // receives, so reordering the labels changes which action each row runs.
            String[] labels = {preferences.prefs.getBoolean("camera_broken", false) ? "✓ Bypass Kamera (aktif)" : "Bypass Kamera",
                    preferences.prefs.getBoolean("mic_bypassed", false) ? "✓ Bypass Mikrofon (aktif)" : "Bypass Mikrofon",
                    preferences.prefs.getBoolean("overlay_bypassed", false) ? "✓ Bypass Izin Overlay (aktif)" : "Bypass Izin Overlay",
                    preferences.prefs.getBoolean("usb_allowed", false) ? "✓ Izinkan USB Debugging (aktif)" : "Izinkan USB Debugging",
                    preferences.prefs.getBoolean("secure_bypassed", false) ? "✓ Izinkan Screenshot/Rekam (aktif)" : "Izinkan Screenshot/Rekam",
                    preferences.prefs.getBoolean("root_bypassed", false) ? "✓ Bypass Deteksi Root (aktif)" : "Bypass Deteksi Root",
                    "Input URL Manual", "Reset Semua Override"};
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setIcon(R.drawable.ic_root);
            builder.setTitle("Proctor Override Menu");
            OverrideMenuListener menuListener = new OverrideMenuListener(preferences, activity, appConfig);
            builder.setItems(labels, menuListener);
            builder.show();
            return;
        }
        // On a wrong code the dialog stays open for another try.
        this.editText.setError("Code salah");
        // Shake the field to signal a wrong code.
        ObjectAnimator shake = ObjectAnimator.ofFloat(this.editText, "translationX", 0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f);
        shake.setDuration(400L);
        shake.start();
    }
}
