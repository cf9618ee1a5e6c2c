/*
 * Handles taps on home screen controls, with the kind choosing one of four actions: confirming an
 * exam start, showing the app guide, scanning a QR code or toggling dark mode. Each action hands
 * off to other listeners in this package. The confirm button goes to ConfirmDialogListener, the
 * guide's close button to DismissDialogListener, and scan results to BarcodeResultHandler and
 * HomeResultCallback. Any kind other than 0 to 2 toggles the theme.
 */
package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.mlkit.vision.barcode.common.Barcode;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.mirerex.exambrowser.data.model.AppConfig;
import com.mirerex.exambrowser.databinding.DialogAppGuideBinding;
import com.mirerex.exambrowser.mcode.R;
import com.mirerex.exambrowser.ui.home.HomeActivity;

import app.exam.handlers.ExamCallbackAdapter;
import app.settings.ConfigPreferences;

import java.util.concurrent.Executor;
import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                AppConfig config = activity.appConfig;
                // If no config has been loaded yet, the tap does nothing and shows no message.
                if (config != null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                    builder.setIcon(R.drawable.ic_start_exam);
                    builder.setTitle("Mulai Sesi Ujian");
                    builder.setMessage("Sistem akan mengunci seluruh fungsi perangkat.\n\nPastikan:\n• Baterai cukup\n• Koneksi internet stabil\n• Tidak ada aplikasi terlarang aktif\n\nLanjutkan?");
                    // The confirm listener keeps the config read now, not one reread at confirm
                    // time.
                    builder.setPositiveButton("MULAI UJIAN", new ConfirmDialogListener(activity, 0, config));
                    // A null listener means the cancel button only closes the dialog.
                    builder.setNegativeButton("BATAL", null);
                    builder.show();
                    return;
                }
                return;
            }
            case 1: {
                DialogAppGuideBinding binding = DialogAppGuideBinding.inflate(activity.getLayoutInflater());
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
                Dialog dialog = new Dialog(activity);
                // The feature must be requested before setContentView, or Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(binding.rootView);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Width is 92% of the screen and height wraps content; for example, 1080 px
                    // gives 993 px.
                    window.setLayout((int) (((double) activity.getResources().getDisplayMetrics().widthPixels) * 0.92d), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                }
                // Cancelable lets the back key close the guide as well as the close button.
                dialog.setCancelable(true);
                // The close button dismisses through DismissDialogListener kind 0.
                binding.btnCloseGuide.setOnClickListener(new DismissDialogListener(dialog, 0));
                dialog.show();
                return;
            }
            case 2: {
                // Only QR codes are read.
                GmsBarcodeScannerOptions.Builder optionsBuilder = new GmsBarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE);
                // Auto zoom lets the scanner zoom in on a code that is small in the frame.
                GmsBarcodeScannerOptions options = optionsBuilder.enableAutoZoom().build();
                Intrinsics.checkNotNullExpressionValue(options, "build(...)");
                GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(activity, options);
                Intrinsics.checkNotNullExpressionValue(scanner, "getClient(...)");
                Task<Barcode> task = scanner.startScan();
                BarcodeResultHandler barcodeResultHandler = new BarcodeResultHandler(0, activity);
                // The handler is wrapped in ExamCallbackAdapter kind 1 before being registered for
                // success.
                ExamCallbackAdapter successListener = new ExamCallbackAdapter(1, barcodeResultHandler);
                // Both listeners run on the main thread, so the toasts and the lifecycle-scoped
                // launches in the handlers start from the UI thread.
                Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                HomeResultCallback failureListener = new HomeResultCallback(activity, 1);
                // onFailure ignores the callback's kind and only shows a toast.
                task.addOnFailureListener(executor, failureListener);
                return;
            }
            default: {
                ConfigPreferences preferences = activity.getAppContainer().getSessionStore();
                // Switch the stored theme mode between night off (1) and night on (2) and apply it.
                int themeMode = preferences.prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                // Only a stored YES switches to NO; any other value, including the follow-system
                // default, switches to YES. For example, 2 becomes 1 and -1 becomes 2.
                int newMode = themeMode == AppCompatDelegate.MODE_NIGHT_YES ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
                SharedPreferences.Editor editor = preferences.prefs.edit();
                editor.putInt("theme_mode", newMode);
                // apply writes asynchronously, and setDefaultNightMode applies the new mode to the
                // running activities.
                editor.apply();
                AppCompatDelegate.setDefaultNightMode(newMode);
                return;
            }
        }
    }
}
