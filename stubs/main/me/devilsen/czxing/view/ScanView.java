/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * ScanView is the camera preview with its scan box. With no camera, opening it tells the listener
 * onOpenCameraError(); the view shows the scan box only, and the flash does nothing.
 */
package me.devilsen.czxing.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScanView extends FrameLayout {

    private final ScanBoxView scanBox;
    private ScanListener scanListener;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBox = new ScanBoxView(context);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    public ScanBoxView getScanBox() {
        return scanBox;
    }

    /** Hides the scanner's "my code" card button; this view has none. */
    public void hideCard() {
    }

    /** There is no camera here: the listener is told the camera could not be opened. */
    public void openCamera() {
        if (scanListener != null) {
            scanListener.onOpenCameraError();
        }
    }

    public void closeCamera() {
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    /** Torch on; there is no camera torch here. */
    public void openFlash() {
    }

    /** Torch off; there is no camera torch here. */
    public void closeFlash() {
    }

    public void onDestroy() {
        scanListener = null;
    }
}
