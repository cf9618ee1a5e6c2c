package app.home;

import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.mirerex.exambrowser.ui.home.HomeActivity;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import f7.e0_2;

import java.util.Locale;

import app.config.SplashLaunchCoroutine;
import v6.l_2;

/**
 * Callback for scanned barcodes. Kind 0 handles the home screen config scan, kind 1 the school
 * selection scan, and any other kind does nothing. Always returns the unit value.
 */
public final class BarcodeResultHandler implements l_2 {
    public final int kind;
    public final Object target;

    public BarcodeResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // v6.l_2
    public final Object invoke(Object scanned) {
        Object unit = i6.l_2.a;
        Object owner = this.target;
        switch (this.kind) {
            case 0: {
                HomeActivity activity = (HomeActivity) owner;
                Barcode barcode = (Barcode) scanned;
                String rawValue = barcode.getRawValue();
                // A barcode without a raw value is ignored without a message.
                if (rawValue != null) {
                    // Anything that fails the config-link test gets a toast and starts no task.
                    if (!e7.m_2.k(rawValue, "mcexam://config?data=", false)) {
                        Toast.makeText(activity, "Format QR Code bukan milik MC-ExamBrowser!", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        String data = e7.e_2.F(rawValue, "data=", rawValue);
                        f7.v_2.o(LifecycleOwnerKt.getLifecycleScope(activity), e0_2.b, new HomeSuspendTask(data, activity, null), 2);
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
                    String text = e7.e_2.J(rawValue).toString();
                    if (text != null) {
                        // A web URL, a config link, or a school code (optionally after the last '=').
                        if (!e7.m_2.k(text, "http://", true) && !e7.m_2.k(text, "https://", true)) {
                            if (!e7.m_2.k(text, "mcexam://config", true)) {
                                // When '=' is found, only the text after it is kept. For example,
                                // "x?code=ab12" becomes "ab12" and then "AB12".
                                int equalsAt = e7.e_2.v(text, "=", 6);
                                if (equalsAt != -1) {
                                    String substring = text.substring(equalsAt + 1, text.length());
                                    w6.i.d("substring(...)", substring);
                                    text = substring;
                                }
                                // Locale.ROOT keeps the upper-casing the same whatever the device
                                // language is.
                                String upperCase = text.toUpperCase(Locale.ROOT);
                                w6.i.d("toUpperCase(...)", upperCase);
                                // The loading state is shown before the lookup is launched.
                                schoolSelectionActivity.setLoading(true);
                                f7.v_2.o(LifecycleOwnerKt.getLifecycleScope(schoolSelectionActivity), e0_2.b, new SplashLaunchCoroutine(upperCase, schoolSelectionActivity, null, 0), 2);
                                break;
                            } else {
                                // Config links go to the splash screen as a full Uri, unmodified.
                                schoolSelectionActivity.openSplash(true, Uri.parse(text));
                                break;
                            }
                        } else {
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
