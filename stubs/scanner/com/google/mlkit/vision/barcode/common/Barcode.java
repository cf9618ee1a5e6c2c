package com.google.mlkit.vision.barcode.common;

/** STAND-IN for ML Kit's Barcode (see GmsBarcodeScanning): a scanned QR code and its text. */
public class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    /**
     * Built from its text here; ML Kit's Barcode has no such constructor and also reports format
     * and bounds.
     */
    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
