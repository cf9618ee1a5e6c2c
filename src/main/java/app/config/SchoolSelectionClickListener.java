/*
 * Handles clicks on the school-selection screen by acting on the activity it holds, with kind
 * fixed at construction choosing the branch. The scan branch asks the code scanner for a QR code
 * and attaches main-thread listeners to the returned task. The address branch trims the typed
 * text, marks the field when the text is blank and otherwise passes it to connectToServer. The
 * last branch builds a one-field dialog and leaves the connect step to the dialog's
 * positive-button listener.
 */
package app.config;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mirerex.exambrowser.databinding.ActivitySchoolSelectionBinding;
import com.mirerex.exambrowser.ui.splash.SchoolSelectionActivity;

import app.exam.handlers.ExamCallbackAdapter;
import app.home.BarcodeResultHandler;
import app.home.ConfirmDialogListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One listener class serves several controls, and kind picks the action: 0 starts a QR scan, 1
 * connects to the typed address, and any other value opens the school-code prompt.
 */
public final class SchoolSelectionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Serves as the Context for the scanner, the dialog and its views, and as the target of every
     * action.
     */
    public final SchoolSelectionActivity activity;

    public SchoolSelectionClickListener(SchoolSelectionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SchoolSelectionActivity schoolSelectionActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Limiting formats to QR_CODE keeps other barcode types out of the result, and
                // auto zoom lets the scanner zoom in on small or distant codes.
                GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).enableAutoZoom().build();
                Intrinsics.checkNotNullExpressionValue(options, "build(...)");
                GmsBarcodeScanner client = GmsBarcodeScanning.getClient(schoolSelectionActivity, options);
                Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
                // startScan returns at once, so the outcome arrives later through the listeners
                // attached below, not through this method.
                Task scanTask = client.startScan();
                // Success passes through an adapter that wraps a result handler built on the
                // activity, and failure goes to a separate adapter built on the activity itself.
                BarcodeResultHandler resultHandler = new BarcodeResultHandler(1, schoolSelectionActivity);
                ExamCallbackAdapter successListener = new ExamCallbackAdapter(2, resultHandler);
                // Both listeners are added to the same task returned by startScan.
                // scan callbacks are delivered through the shared task executor
                java.util.concurrent.Executor executor = TaskExecutors.MAIN_THREAD;
                scanTask.addOnSuccessListener(executor, successListener);
                scanTask.addOnFailureListener(executor, new ExamCallbackAdapter(3, schoolSelectionActivity));
                return;
            case 1:
                // A null activity reference throws NullPointerException here, before any binding
                // access.
                Intrinsics.checkNotNullParameter(schoolSelectionActivity, "this$0");
                ActivitySchoolSelectionBinding activitySchoolSelectionBinding = schoolSelectionActivity.binding;
                // binding is read again before each use. A null binding means the views were never
                // set up, and each such branch throws UninitializedPropertyAccessException instead
                // of returning.
                if (activitySchoolSelectionBinding != null) {
                    // Whitespace is trimmed first, so "  exam  " is sent as "exam" and an entry of
                    // only spaces counts as blank.
                    String url = StringsKt.trim(activitySchoolSelectionBinding.etExamUrl.getText().toString()).toString();
                    if (StringsKt.isBlank(url)) {
                        ActivitySchoolSelectionBinding activitySchoolSelectionBinding2 = schoolSelectionActivity.binding;
                        if (activitySchoolSelectionBinding2 != null) {
                            // Blank input stops here: the field shows an error and takes focus,
                            // and no connection is attempted.
                            activitySchoolSelectionBinding2.etExamUrl.setError("Masukkan link / IP server CBT");
                            ActivitySchoolSelectionBinding activitySchoolSelectionBinding3 = schoolSelectionActivity.binding;
                            if (activitySchoolSelectionBinding3 != null) {
                                activitySchoolSelectionBinding3.etExamUrl.requestFocus();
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
                        // Only trimmed, non-blank text reaches connectToServer.
                        schoolSelectionActivity.connectToServer(url);
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            // Any kind other than 0 or 1 lands here, so a listener given an unexpected number
            // opens this prompt.
            default:
                LinearLayout linearLayout = new LinearLayout(schoolSelectionActivity);
                // Padding values are raw pixels, not dp, so the spacing varies with screen density.
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(60, 20, 60, 0);
                EditText editText = new EditText(schoolSelectionActivity);
                editText.setHint("Contoh: SEKOLAH01 atau SMAN1");
                editText.setSingleLine(true);
                editText.setTextSize(16.0f);
                editText.setLetterSpacing(0.08f);
                // setAllCaps only changes how the text is displayed, and getText still returns the
                // letters in the case they were typed.
                editText.setAllCaps(true);
                linearLayout.addView(editText);
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(schoolSelectionActivity);
                alertDialogBuilder.setTitle("Kode Sekolah SaaS");
                alertDialogBuilder.setMessage("Masukkan Kode Akses Sekolah yang terdaftar di cloud:");
                alertDialogBuilder.setView(linearLayout);
                // The positive-button listener receives the EditText and the activity, so the
                // entered code is read and used there, when the button is pressed.
                alertDialogBuilder.setPositiveButton("Hubungkan", new ConfirmDialogListener(editText, 3, schoolSelectionActivity));
                // A null listener on the negative button just dismisses the dialog without any
                // action.
                alertDialogBuilder.setNegativeButton("Batal", null);
                // show builds and displays the dialog in one call, and the builder is not kept
                // afterwards.
                alertDialogBuilder.show();
        }
    }
}
