/*
 * Stand-in for the outside QR scanner library "me.devilsen.czxing" (camera barcode scanner), which
 * no reachable registry serves. Plain stand-in holding only what this app calls; there is no
 * camera here, so nothing is scanned live, but a picked image is decoded with zxing core.
 * SoundPoolUtil plays the short beep after a successful scan (res/raw/czxing_beep.wav, looked up
 * by name as the library's own resource).
 */
package me.devilsen.czxing.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class SoundPoolUtil {

    private SoundPool soundPool;
    private int soundId;

    /** Loads the default beep. */
    public void loadDefault(Context context) {
        release();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        int resId = context.getResources().getIdentifier("czxing_beep", "raw", context.getPackageName());
        soundId = resId != 0 ? soundPool.load(context, resId, 1) : 0;
    }

    public void play() {
        if (soundPool != null && soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundId = 0;
    }
}
