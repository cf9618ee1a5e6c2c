package com.google.mlkit.vision.codescanner;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

/** STAND-IN for Google's code scanner client (see GmsBarcodeScanning): startScan() ends at once, no camera. */
public interface GmsBarcodeScanner {
    Task<Barcode> startScan();
}
