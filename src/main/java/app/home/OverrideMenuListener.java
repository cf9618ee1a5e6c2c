package app.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.ui.home.HomeActivity;

import app.settings.ConfigPreferences;

/**
 * The proctor override menu that RescueCodeClickListener opens. Items 0 to 5 switch one bypass flag
 * (read by the pre-exam checks and the exam), 6 asks for a URL and opens the exam on it
 * (ConfirmDialogListener kind 2), 7 clears every flag.
 */
public final class OverrideMenuListener implements DialogInterface.OnClickListener {
    /** The flags in menu order, as RescueCodeClickListener labels them. */
    public static final String[] KEYS = {"camera_broken", "mic_bypassed", "overlay_bypassed", "usb_allowed", "secure_bypassed", "root_bypassed"};

    public final ConfigPreferences preferences;
    public final HomeActivity activity;
    public final AppConfig config;

    public OverrideMenuListener(ConfigPreferences preferences, HomeActivity activity, AppConfig config) {
        this.preferences = preferences;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences prefs = this.preferences.prefs;
        if (which >= 0 && which < KEYS.length) {
            boolean enabled = !prefs.getBoolean(KEYS[which], false);
            prefs.edit().putBoolean(KEYS[which], enabled).apply();
            Toast.makeText(activity, (enabled ? "Override aktif: " : "Override nonaktif: ") + KEYS[which], Toast.LENGTH_SHORT).show();
        } else if (which == KEYS.length) {
            EditText urlInput = new EditText(activity);
            urlInput.setHint("https://");
            urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            new MaterialAlertDialogBuilder(activity)
                    .setTitle("Input URL Manual")
                    .setView(urlInput)
                    .setPositiveButton("BUKA UJIAN", new ConfirmDialogListener(urlInput, activity))
                    .setNegativeButton("BATAL", null)
                    .show();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : KEYS) {
                editor.remove(key);
            }
            editor.apply();
            Toast.makeText(activity, "Semua override direset", Toast.LENGTH_SHORT).show();
        }
    }
}
