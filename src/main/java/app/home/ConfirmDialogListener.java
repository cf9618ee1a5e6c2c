package app.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.databinding.ActivityHomeBinding;
import com.mirerex.exambrowser.ui.exam.ExamActivity;
import com.mirerex.exambrowser.ui.home.HomeActivity;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import app.config.SplashLaunchCoroutine;
import app.settings.ConfigPreferences;
import f7.e0_2;

import java.util.Locale;

/**
 * kind 0 starts the exam security check, 1 opens a store page, 2 launches a manual URL, 3 submits
 * a school code, and any other kind answers a JavaScript prompt.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object data;
    public final Object owner;

    public ConfirmDialogListener(EditText editText, HomeActivity homeActivity) {
        this.kind = 2;
        this.data = editText;
        this.owner = homeActivity;
    }

    /**
     * For kind 3 the owner is the EditText and the data is the activity, the reverse of the other
     * kinds.
     */
    public ConfirmDialogListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.data = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = kind;
        Object data = this.data;
        Object owner = this.owner;
        switch (type) {
            case 0: {
                HomeActivity activity = (HomeActivity) owner;
                AppConfig config = (AppConfig) data;
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("$config", config);
                ActivityHomeBinding ActivityHomeBinding = activity.binding;
                // A missing binding ends in an exception, not a silent skip.
                if (ActivityHomeBinding == null) {
                    w6.i.h("binding");
                    throw null;
                }
                // The button is disabled and dimmed before the check is launched, so a second tap
                // cannot start it twice.
                ActivityHomeBinding.btnStartExam.setEnabled(false);
                ActivityHomeBinding currentBinding = activity.binding;
                if (currentBinding != null) {
                    currentBinding.btnStartExam.setAlpha(0.6f);
                    Toast.makeText(activity, "Memeriksa keamanan perangkat...", Toast.LENGTH_SHORT).show();
                    f7.v_2.o(LifecycleOwnerKt.getLifecycleScope(activity), null, new HomeSuspendTask(activity, config, null, 2), 3);
                    return;
                }
                w6.i.h("binding");
                throw null;
            }
            case 1: {
                Context context = (HomeActivity) owner;
                java.lang.String str = (String) data;
                int flag = HomeActivity.DEFAULT_FLAG;
                w6.i.e("this$0", context);
                w6.i.e("$primaryPackage", str);
                // The market: scheme needs a store app. If none exists, ActivityNotFoundException
                // leads to the web page.
                Uri parse = Uri.parse("market://details?id=" + str);
                Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + str);
                // Prefer the Play Store app, fall back to the web page.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    try {
                        Intent webIntent = new Intent("android.intent.action.VIEW", storeUri);
                        webIntent.setFlags(268435456);
                        context.startActivity(webIntent);
                        return;
                    } catch (Exception ignored) {
                        Toast.makeText(context, "Tidak dapat membuka Play Store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            case 2: {
                HomeActivity HomeActivity = (HomeActivity) owner;
                java.lang.String url = e7.e_2.J(((EditText) data).getText().toString()).toString();
                int flag = HomeActivity.DEFAULT_FLAG;
                // Blank input only shows a toast; nothing is launched.
                if (!e7.e_2.t(url)) {
                    ConfigPreferences ConfigPreferences = HomeActivity.getAppContainer().getSessionStore();
                    // elapsedRealtime makes each token differ between launches, for example
                    // "MC_SOVEREIGN_123456_SECURE".
                    java.lang.String launchToken = "MC_SOVEREIGN_" + SystemClock.elapsedRealtime() + "_SECURE";
                    Intent examIntent = new Intent(HomeActivity, ExamActivity.class);
                    examIntent.putExtra("extra_launch_token", launchToken);
                    // The camera flag is passed as false when it was never stored.
                    examIntent.putExtra("extra_camera_broken", ConfigPreferences.prefs.getBoolean("camera_broken", false));
                    examIntent.putExtra("extra_url_override", url);
                    HomeActivity.startActivity(examIntent);
                    return;
                }
                Toast.makeText(HomeActivity, "URL tidak boleh kosong", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                int flag = SchoolSelectionActivity.$stable;
                java.lang.String upperCase = e7.e_2.J(((EditText) owner).getText().toString()).toString().toUpperCase(Locale.ROOT);
                w6.i.d("toUpperCase(...)", upperCase);
                SchoolSelectionActivity SchoolSelectionActivity = (SchoolSelectionActivity) data;
                // An empty code shows a toast instead of starting the lookup.
                if (upperCase.length() > 0) {
                    SchoolSelectionActivity.setLoading(true);
                    f7.v_2.o(LifecycleOwnerKt.getLifecycleScope(SchoolSelectionActivity), e0_2.b, new SplashLaunchCoroutine(upperCase, SchoolSelectionActivity, null, 0), 2);
                    return;
                }
                Toast.makeText(SchoolSelectionActivity, "Kode tidak boleh kosong", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                JsPromptResult jsPromptResult = (JsPromptResult) owner;
                EditText editText = (EditText) data;
                w6.i.e("$result", jsPromptResult);
                w6.i.e("$input", editText);
                // The prompt gets the raw field text, unlike the other kinds, which process their
                // input first.
                jsPromptResult.confirm(editText.getText().toString());
                return;
            }
        }
    }
}
