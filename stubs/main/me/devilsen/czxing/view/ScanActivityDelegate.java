/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * ScanActivityDelegate holds the delegate a caller may register to take scan results instead of
 * the scan screen; this app registers none, so getScanDelegate() gives null.
 */
package me.devilsen.czxing.view;

public class ScanActivityDelegate {

    private static final ScanActivityDelegate INSTANCE = new ScanActivityDelegate();

    private OnScanDelegate scanDelegate;

    public static ScanActivityDelegate getInstance() {
        return INSTANCE;
    }

    public OnScanDelegate getScanDelegate() {
        return scanDelegate;
    }

    public interface OnScanDelegate {
        void onScanResult(String result);
    }
}
