package com.google.mlkit.common;

/** STAND-IN for ML Kit's MlKitException (see GmsBarcodeScanning): how a cancelled scan fails. */
public class MlKitException extends Exception {
    /**
     * Only the cancelled-scan code exists here; ML Kit's MlKitException defines many other error
     * codes.
     */
    public static final int CODE_SCANNER_CANCELLED = 201;

    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
