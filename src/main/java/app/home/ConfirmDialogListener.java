/*
 * Handles dialog button clicks, with the kind deciding how the owner and data fields are cast and
 * what runs. The actions are confirming an exam start on the home screen, opening a store page for
 * a package, launching the exam activity with a typed URL, submitting a typed school code, and
 * answering a JavaScript prompt from a web view. The two-argument constructor fixes kind 2. Every
 * other kind comes through the three-argument constructor. Any kind above 3 is treated as the
 * JavaScript prompt case, so its owner must be a JsPromptResult and its data an EditText.
 */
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

import java.util.Locale;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; values above 3 fall to the JavaScript prompt branch.
     */
    public final int kind;
    /**
     * The payload, whose type depends on kind: a config, a package name, an EditText or, for kind
     * 3, the activity.
     */
    public final Object data;
    /**
     * Usually the activity, but an EditText for kind 3 and a JsPromptResult for the default
     * branch.
     */
    public final Object owner;

    /**
     * Used for the manual URL dialog, which always maps to kind 2.
     */
    public ConfirmDialogListener(EditText editText, HomeActivity homeActivity) {
        this.kind = 2;
        this.data = editText;
        this.owner = homeActivity;
    }

    /**
     * For kind 3 the roles are swapped: owner must be the EditText and data the
     * SchoolSelectionActivity.
     */
    public ConfirmDialogListener(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object data = this.data;
        Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                HomeActivity activity = (HomeActivity) owner;
                AppConfig config = (AppConfig) data;
                Intrinsics.checkNotNullParameter(config, "$config");
                ActivityHomeBinding binding = activity.binding;
                // binding is a late-initialised property, and reading it before it is set throws
                // UninitializedPropertyAccessException. The following throw is never reached.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Disabling the button and dimming it to 60% alpha stops further taps from
                // launching another check while the task runs.
                binding.btnStartExam.setEnabled(false);
                ActivityHomeBinding currentBinding = activity.binding;
                if (currentBinding != null) {
                    currentBinding.btnStartExam.setAlpha(0.6f);
                    Toast.makeText(activity, "Memeriksa keamanan perangkat...", Toast.LENGTH_SHORT).show();
                    // With an empty context the task runs on the lifecycle scope's default main
                    // dispatcher. It receives the config captured when the dialog was built.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeSuspendTask(activity, config, null, 2));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 1: {
                Context context = (HomeActivity) owner;
                String primaryPackage = (String) data;
                Intrinsics.checkNotNullParameter(context, "this$0");
                Intrinsics.checkNotNullParameter(primaryPackage, "$primaryPackage");
                Uri marketUri = Uri.parse("market://details?id=" + primaryPackage);
                Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + primaryPackage);
                // Prefer the Play Store app, fall back to the web page.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    // The same flag is set on both intents so they launch identically.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    try {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, storeUri);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(webIntent);
                        return;
                    } catch (Exception ignored) {
                        Toast.makeText(context, "Tidak dapat membuka Play Store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            case 2: {
                HomeActivity activity = (HomeActivity) owner;
                String url = StringsKt.trim(((EditText) data).getText().toString()).toString();
                // Leading and trailing spaces are removed first, so input made only of spaces is
                // treated as empty.
                if (!StringsKt.isBlank(url)) {
                    ConfigPreferences preferences = activity.getAppContainer().getSessionStore();
                    // The token embeds milliseconds since boot; for example, 123456 gives
                    // "MC_SOVEREIGN_123456_SECURE".
                    String launchToken = "MC_SOVEREIGN_" + SystemClock.elapsedRealtime() + "_SECURE";
                    Intent examIntent = new Intent(activity, ExamActivity.class);
                    examIntent.putExtra("extra_launch_token", launchToken);
                    // Forwards the stored camera flag, which is false when it was never set.
                    examIntent.putExtra("extra_camera_broken", preferences.prefs.getBoolean("camera_broken", false));
                    examIntent.putExtra("extra_url_override", url);
                    activity.startActivity(examIntent);
                    return;
                }
                Toast.makeText(activity, "URL tidak boleh kosong", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                // Input such as " ab12 " becomes "AB12" before the empty check.
                String upperCase = StringsKt.trim(((EditText) owner).getText().toString()).toString().toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                SchoolSelectionActivity activity = (SchoolSelectionActivity) data;
                if (upperCase.length() > 0) {
                    activity.setLoading(true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SplashLaunchCoroutine(upperCase, activity, null, 0));
                    return;
                }
                Toast.makeText(activity, "Kode tidak boleh kosong", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                JsPromptResult jsPromptResult = (JsPromptResult) owner;
                EditText editText = (EditText) data;
                Intrinsics.checkNotNullParameter(jsPromptResult, "$result");
                Intrinsics.checkNotNullParameter(editText, "$input");
                // The prompt is answered with the raw field text, which is not trimmed.
                jsPromptResult.confirm(editText.getText().toString());
                return;
            }
        }
    }
}
