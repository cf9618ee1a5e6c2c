package app.config;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import tasks.Task;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.mirerex.exambrowser.databinding.ActivitySchoolSelectionBinding;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import app.exam.handlers.ExamCallbackAdapter;
import app.home.BarcodeResultHandler;
import app.home.ConfirmDialogListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One listener class serves several controls, and id picks the action: 0 starts a QR scan, 1
 * connects to the typed address, and any other value opens the school-code prompt.
 */
public final class SchoolSelectionClickListener implements View.OnClickListener {
    public final int id;
    public final SchoolSelectionActivity activity;

    public SchoolSelectionClickListener(SchoolSelectionActivity schoolSelectionActivity, int id) {
        this.id = id;
        this.activity = schoolSelectionActivity;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        SchoolSelectionActivity schoolSelectionActivity = this.activity;
        switch (id) {
            case 0:
                int stableScan = SchoolSelectionActivity.$stable;
                // 256 is the QR code barcode format
                GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions.Builder().setBarcodeFormats(256).enableAutoZoom().build();
                Intrinsics.d("build(...)", options);
                GmsBarcodeScanner client = GmsBarcodeScanning.getClient(schoolSelectionActivity, options);
                Intrinsics.d("getClient(...)", client);
                // The success and failure listeners are attached separately below. Dropping either
                // one leaves that scan outcome with no handler.
                Task scanTask = client.startScan();
                BarcodeResultHandler resultHandler = new BarcodeResultHandler(1, schoolSelectionActivity);
                ExamCallbackAdapter successListener = new ExamCallbackAdapter(2, resultHandler);
                // This cast assumes startScan returns this concrete task type. Any other type
                // throws ClassCastException here.
                u3.r_2 scanTaskImpl = (u3.r_2) scanTask;
                // scan callbacks are delivered through the shared task executor
                n2.g_2 executor = u3.l_2.a;
                scanTaskImpl.c(executor, successListener);
                scanTaskImpl.b(executor, new ExamCallbackAdapter(3, schoolSelectionActivity));
                return;
            case 1:
                int stableConnect = SchoolSelectionActivity.$stable;
                Intrinsics.e("this$0", schoolSelectionActivity);
                ActivitySchoolSelectionBinding activitySchoolSelectionBinding = schoolSelectionActivity.binding;
                // Each read of binding is checked again. If the activity has not set it yet, the
                // click throws instead of being ignored.
                if (activitySchoolSelectionBinding != null) {
                    // The input is trimmed before the blank check, so whitespace-only input counts
                    // as empty and surrounding spaces never reach connectToServer.
                    String url = StringsKt.trim(activitySchoolSelectionBinding.examUrlInput.getText().toString()).toString();
                    if (StringsKt.isBlank(url)) {
                        ActivitySchoolSelectionBinding activitySchoolSelectionBinding2 = schoolSelectionActivity.binding;
                        if (activitySchoolSelectionBinding2 != null) {
                            // Empty input shows an inline error and returns focus to the field. No
                            // connection is attempted.
                            activitySchoolSelectionBinding2.examUrlInput.setError("Masukkan link / IP server CBT");
                            ActivitySchoolSelectionBinding activitySchoolSelectionBinding3 = schoolSelectionActivity.binding;
                            if (activitySchoolSelectionBinding3 != null) {
                                activitySchoolSelectionBinding3.examUrlInput.requestFocus();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        schoolSelectionActivity.connectToServer(url);
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                int stableCode = SchoolSelectionActivity.$stable;
                LinearLayout linearLayout = new LinearLayout(schoolSelectionActivity);
                // 1 is vertical orientation. Padding values are raw pixels, not dp, so the spacing
                // varies with screen density.
                linearLayout.setOrientation(1);
                linearLayout.setPadding(60, 20, 60, 0);
                EditText editText = new EditText(schoolSelectionActivity);
                editText.setHint("Contoh: SEKOLAH01 atau SMAN1");
                editText.setSingleLine(true);
                editText.setTextSize(16.0f);
                editText.setLetterSpacing(0.08f);
                // All-caps only changes how the text is shown. The text read from the field keeps
                // the case that was typed.
                editText.setAllCaps(true);
                linearLayout.addView(editText);
                g4.b_2 alertDialogBuilder = new g4.b_2(schoolSelectionActivity);
                ((g.b_2) alertDialogBuilder.c).e = "Kode Sekolah SaaS";
                ((g.b_2) alertDialogBuilder.c).g = "Masukkan Kode Akses Sekolah yang terdaftar di cloud:";
                ((g.b_2) alertDialogBuilder.c).u = linearLayout;
                // The confirm handler receives the EditText itself, not a snapshot of its text.
                // The cancel button has no listener and only dismisses.
                alertDialogBuilder.h("Hubungkan", new ConfirmDialogListener(editText, 3, schoolSelectionActivity));
                alertDialogBuilder.g("Batal", null);
                alertDialogBuilder.f();
        }
    }
}
