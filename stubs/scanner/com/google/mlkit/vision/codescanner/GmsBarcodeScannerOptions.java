package com.google.mlkit.vision.codescanner;

/** STAND-IN for Google's code scanner options (see GmsBarcodeScanning): kept, not acted on, as no camera runs. */
public final class GmsBarcodeScannerOptions {
    /**
     * Kept but never read: scans ignore the formats and auto-zoom, which Google's scanner applies.
     */
    final int[] formats;
    final boolean autoZoom;

    GmsBarcodeScannerOptions(int[] formats, boolean autoZoom) {
        this.formats = formats;
        this.autoZoom = autoZoom;
    }

    public static final class Builder {
        private int[] formats = new int[0];
        private boolean autoZoom;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int[] all = new int[moreFormats.length + 1];
            all[0] = format;
            System.arraycopy(moreFormats, 0, all, 1, moreFormats.length);
            this.formats = all;
            return this;
        }

        public Builder enableAutoZoom() {
            this.autoZoom = true;
            return this;
        }

        public GmsBarcodeScannerOptions build() {
            return new GmsBarcodeScannerOptions(formats, autoZoom);
        }
    }
}
