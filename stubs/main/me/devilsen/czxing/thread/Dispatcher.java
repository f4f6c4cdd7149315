/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * Dispatcher decodes images on one background thread: newRunnable(bitmap, callback).enqueue()
 * reads a QR code (or another zxing format) from the bitmap and hands its text to the callback on
 * that background thread. An image without a readable code gives no callback.
 */
package me.devilsen.czxing.thread;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Dispatcher {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "czxing-decode");
        t.setDaemon(true);
        return t;
    });

    public DecodeRunnable newRunnable(Bitmap bitmap, Callback callback) {
        return new DecodeRunnable(bitmap, callback);
    }

    /** Receives the decoded text. */
    public interface Callback {
        void onDecodeComplete(String result);
    }

    public class DecodeRunnable implements Runnable {
        private final Bitmap bitmap;
        private final Callback callback;

        DecodeRunnable(Bitmap bitmap, Callback callback) {
            this.bitmap = bitmap;
            this.callback = callback;
        }

        /** Runs the decoding on the dispatcher's thread. */
        public void enqueue() {
            executor.execute(this);
        }

        @Override
        public void run() {
            String text = decode(bitmap);
            if (text != null && callback != null) {
                callback.onDecodeComplete(text);
            }
        }
    }

    static String decode(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        BinaryBitmap[] attempts = {
                new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))};
        for (BinaryBitmap binary : attempts) {
            try {
                Result result = reader.decode(binary, hints);
                return result.getText();
            } catch (ReaderException ignored) {
                // try the next binarizer
            } finally {
                reader.reset();
            }
        }
        return null;
    }
}
