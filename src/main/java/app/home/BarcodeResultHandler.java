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
 * selection scan, and any other kind only sets l on the target. Always returns the unit value.
 */
public final class BarcodeResultHandler implements l_2 {
    public final int kind;
    public final Object target;

    public BarcodeResultHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // v6.l_2
    public final Object invoke(Object obj) {
        int i = kind;
        Object unit = i6.l_2.a;
        Object owner = this.target;
        switch (i) {
            case 0: {
                HomeActivity HomeActivity = (HomeActivity) owner;
                Barcode barcode = (Barcode) obj;
                int flag = HomeActivity.DEFAULT_FLAG;
                String rawValue = barcode.getRawValue();
                // A barcode without a raw value is ignored without a message.
                if (rawValue != null) {
                    // Anything that fails the config-link test gets a toast and starts no task.
                    if (!e7.m_2.k(rawValue, "mcexam://config?data=", false)) {
                        Toast.makeText(HomeActivity, "Format QR Code bukan milik MC-ExamBrowser!", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        java.lang.String data = e7.e_2.F(rawValue, "data=", rawValue);
                        f7.v_2.o(LifecycleOwnerKt.getLifecycleScope(HomeActivity), e0_2.b, new HomeSuspendTask(data, HomeActivity, null), 2);
                        break;
                    }
                }
                break;
            }
            case 1: {
                SchoolSelectionActivity schoolSelectionActivity = (SchoolSelectionActivity) owner;
                Barcode barcode = (Barcode) obj;
                int flag = SchoolSelectionActivity.$stable;
                String rawValue = barcode.getRawValue();
                if (rawValue != null) {
                    java.lang.String text = e7.e_2.J(rawValue).toString();
                    if (text != null) {
                        // A web URL, a config link, or a school code (optionally after the last '=').
                        if (!e7.m_2.k(text, "http://", true) && !e7.m_2.k(text, "https://", true)) {
                            if (!e7.m_2.k(text, "mcexam://config", true)) {
                                // When '=' is found, only the text after it is kept. For example,
                                // "x?code=ab12" becomes "ab12" and then "AB12".
                                int v = e7.e_2.v(text, "=", 6);
                                if (v != -1) {
                                    java.lang.String substring = text.substring(v + 1, text.length());
                                    w6.i.d("substring(...)", substring);
                                    text = substring;
                                }
                                // Locale.ROOT keeps the upper-casing the same whatever the device
                                // language is.
                                java.lang.String upperCase = text.toUpperCase(Locale.ROOT);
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
