package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.Task;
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

/**
 * kind 0 confirms an exam start, 1 shows the guide, 2 scans a config QR code, and any other kind
 * toggles the theme.
 */
public final class HomeMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity HomeActivity, int i) {
        this.kind = i;
        this.activity = HomeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = kind;
        HomeActivity HomeActivity = this.activity;
        switch (type) {
            case 0: {
                int flag = HomeActivity.DEFAULT_FLAG;
                AppConfig AppConfig = HomeActivity.appConfig;
                // Without a loaded appConfig the start button does nothing.
                if (AppConfig != null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(HomeActivity);
                    builder.setIcon(R.drawable.ic_start_exam);
                    builder.setTitle("Mulai Sesi Ujian");
                    builder.setMessage("Sistem akan mengunci seluruh fungsi perangkat.\n\nPastikan:\n• Baterai cukup\n• Koneksi internet stabil\n• Tidak ada aplikasi terlarang aktif\n\nLanjutkan?");
                    // Only the confirm button starts the exam flow. "BATAL" has no listener and
                    // just closes the dialog.
                    builder.setPositiveButton("MULAI UJIAN", new ConfirmDialogListener(HomeActivity, 0, AppConfig));
                    builder.setNegativeButton("BATAL", null);
                    builder.show();
                    return;
                }
                return;
            }
            case 1: {
                int flag = HomeActivity.DEFAULT_FLAG;
                DialogAppGuideBinding binding = DialogAppGuideBinding.inflate(HomeActivity.getLayoutInflater());
                w6.i.d("inflate(...)", binding);
                Dialog dialog = new Dialog(HomeActivity);
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                // setContentView, or Android throws.
                dialog.requestWindowFeature(1);
                dialog.setContentView(binding.rootView);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets the guide card's own shape show.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // Width is 92% of the screen and height wraps content (-2); for example, 1080
                    // px gives 993 px. Gravity 17 is CENTER.
                    window.setLayout((int) (((double) HomeActivity.getResources().getDisplayMetrics().widthPixels) * 0.92d), -2);
                    window.setGravity(17);
                }
                dialog.setCancelable(true);
                binding.btnCloseGuide.setOnClickListener(new DismissDialogListener(dialog, 0));
                dialog.show();
                return;
            }
            case 2: {
                int flag = HomeActivity.DEFAULT_FLAG;
                // 256 is Barcode.FORMAT_QR_CODE, so only QR codes are read.
                GmsBarcodeScannerOptions.Builder optionsBuilder = new GmsBarcodeScannerOptions.Builder().setBarcodeFormats(256);
                GmsBarcodeScannerOptions build = optionsBuilder.enableAutoZoom().build();
                w6.i.d("build(...)", build);
                GmsBarcodeScanner GmsBarcodeScanner = GmsBarcodeScanning.getClient(HomeActivity, build);
                w6.i.d("getClient(...)", GmsBarcodeScanner);
                Task<Barcode> startScan = GmsBarcodeScanner.startScan();
                BarcodeResultHandler barcodeResultHandler = new BarcodeResultHandler(0, HomeActivity);
                // A scanned code goes to BarcodeResultHandler with kind 0.
                ExamCallbackAdapter successListener = new ExamCallbackAdapter(1, barcodeResultHandler);
                Task<Barcode> task = startScan;
                task.getClass();
                Executor executor = u3.l_2.a;
                task.addOnSuccessListener(executor, successListener);
                // Failures and cancellations reach HomeResultCallback.onFailure, which does not
                // look at kind.
                HomeResultCallback HomeResultCallback = new HomeResultCallback(HomeActivity, 1);
                task.addOnFailureListener(executor, HomeResultCallback);
                return;
            }
            default: {
                int flag = HomeActivity.DEFAULT_FLAG;
                ConfigPreferences ConfigPreferences = HomeActivity.getAppContainer().getSessionStore();
                // Switch the stored theme mode between 1 and 2 and apply it.
                int themeMode = ConfigPreferences.prefs.getInt("theme_mode", -1);
                // Any stored value other than 2, including the unset default -1, becomes 2. So -1
                // becomes 2, 2 becomes 1, and 1 becomes 2.
                int newMode = themeMode == 2 ? 1 : 2;
                SharedPreferences.Editor editor = ConfigPreferences.prefs.edit();
                editor.putInt("theme_mode", newMode);
                // apply() writes in the background; the new mode is applied right away without
                // waiting for the write.
                editor.apply();
                AppCompatDelegate.setDefaultNightMode(newMode);
                return;
            }
        }
    }
}
