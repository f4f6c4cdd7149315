/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * Told about scan results and camera failures.
 */
package me.devilsen.czxing.view;

public interface ScanListener {
    /** A code was read; its text. */
    void onScanSuccess(String result);

    /** The camera could not be opened. */
    void onOpenCameraError();
}
