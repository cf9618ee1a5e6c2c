/*
 * Turns a scanned QR code into the next action on one of two screens, chosen by the kind given at
 * construction. The home screen accepts only config links and passes their payload to a background
 * task. The school selection screen sends web addresses, config links and bare school codes to
 * different activity methods. The target is cast to the activity type that matches the kind, so a
 * mismatched pair throws ClassCastException when invoked. HomeMenuClickListener builds a kind 0
 * instance, wraps it in an ExamCallbackAdapter and registers it as the scanner's success listener.
 */
package app.home;

import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.mirerex.exambrowser.ui.home.HomeActivity;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import java.util.Locale;

import app.config.SplashLaunchCoroutine;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Callback for scanned barcodes. Kind 0 handles the home screen config scan, kind 1 the school
 * selection scan, and any other kind does nothing. Always returns the unit value.
 */
public final class BarcodeResultHandler implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke; fixed at construction.
     */
    public final int kind;
    /**
     * The activity that receives the result, cast in invoke according to kind.
     */
    public final Object target;

    public BarcodeResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object scanned) {
        Object unit = Unit.INSTANCE;
        Object owner = this.target;
        switch (this.kind) {
            case 0: {
                HomeActivity activity = (HomeActivity) owner;
                Barcode barcode = (Barcode) scanned;
                String rawValue = barcode.getRawValue();
                // A null raw value ends the case with no toast and no task.
                if (rawValue != null) {
                    if (!StringsKt.startsWith(rawValue, "mcexam://config?data=", false)) {
                        Toast.makeText(activity, "Format QR Code bukan milik MC-ExamBrowser!", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        String data = StringsKt.substringAfter(rawValue, "data=", rawValue);
                        // The task runs on the IO dispatcher within the activity's lifecycle
                        // scope, so it is cancelled if the activity is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new HomeSuspendTask(data, activity, null));
                        break;
                    }
                }
                break;
            }
            case 1: {
                SchoolSelectionActivity schoolSelectionActivity = (SchoolSelectionActivity) owner;
                Barcode barcode = (Barcode) scanned;
                String rawValue = barcode.getRawValue();
                if (rawValue != null) {
                    String text = StringsKt.trim(rawValue).toString();
                    if (text != null) {
                        // A web URL, a config link, or a school code (optionally after the last '=').
                        if (!StringsKt.startsWith(text, "http://", true) && !StringsKt.startsWith(text, "https://", true)) {
                            // This check ignores case. A config link is handed whole to openSplash
                            // instead of being parsed here.
                            if (!StringsKt.startsWith(text, "mcexam://config", true)) {
                                // Searches backwards from the end, so only the text after the last
                                // '=' is kept. For example, "site?school=ab12" becomes "ab12".
                                // Text with no '=' is used whole.
                                int equalsAt = StringsKt.lastIndexOf(text, "=", StringsKt.getLastIndex(text), false);
                                if (equalsAt != -1) {
                                    String substring = text.substring(equalsAt + 1, text.length());
                                    Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                                    text = substring;
                                }
                                // Locale.ROOT keeps the upper-casing independent of the device
                                // language. For example, "ab12" becomes "AB12".
                                String upperCase = text.toUpperCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                                // The loading state is set before the lookup is launched on the IO
                                // dispatcher.
                                schoolSelectionActivity.setLoading(true);
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(schoolSelectionActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SplashLaunchCoroutine(upperCase, schoolSelectionActivity, null, 0));
                                break;
                            } else {
                                schoolSelectionActivity.openSplash(true, Uri.parse(text));
                                break;
                            }
                        } else {
                            // Web addresses are passed on trimmed but otherwise unchanged.
                            schoolSelectionActivity.connectToServer(text);
                            break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return unit;
    }
}
