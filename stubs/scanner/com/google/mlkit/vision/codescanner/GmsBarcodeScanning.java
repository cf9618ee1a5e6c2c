package com.google.mlkit.vision.codescanner;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;

/**
 * STAND-IN for Google's code scanner (play-services-code-scanner), which needs Google Play services and a camera
 * that no test machine has. Compiled with the app for runs and tests only; it keeps just the members the app calls.
 * A scan yields the text of the system property {@code exambrowser.scan.text} (read at each scan); with none set it
 * fails as a cancelled scan does: the Task fails with MlKitException CODE_SCANNER_CANCELLED.
 */
public final class GmsBarcodeScanning {
    /** The setting that names the text a scan yields. */
    public static final String SCAN_TEXT_PROPERTY = "exambrowser.scan.text";

    private GmsBarcodeScanning() {
    }

    public static GmsBarcodeScanner getClient(Context context) {
        return getClient(context, new GmsBarcodeScannerOptions.Builder().build());
    }

    public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
        // Context and options are ignored, and the Task is already complete when returned, whereas
        // Google's client opens a camera screen and completes later.
        return GmsBarcodeScanning::scan;
    }

    private static Task<Barcode> scan() {
        TaskCompletionSource<Barcode> source = new TaskCompletionSource<>();
        String text = System.getProperty(SCAN_TEXT_PROPERTY);
        if (text != null) {
            source.setResult(new Barcode(text));
        } else {
            source.setException(new MlKitException("scan cancelled", MlKitException.CODE_SCANNER_CANCELLED));
        }
        return source.getTask();
    }
}
