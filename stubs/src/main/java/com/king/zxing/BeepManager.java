// Stand-in for ZXingLite's BeepManager, written from the app's calls: a short beep and vibration on each result.
package com.king.zxing;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class BeepManager {
    private final Context context;
    private boolean playBeep;
    private boolean vibrate;
    private ToneGenerator tone;

    public BeepManager(Context context) {
        this.context = context;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    void playBeepSoundAndVibrate() {
        if (playBeep) {
            if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            // Plays a generated tone here, where ZXingLite's BeepManager plays a bundled sound
            // file.
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
    }

    void close() {
        if (tone != null) tone.release();
        tone = null;
    }
}
