// Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud, not served here): no voice engine here; a
// "reading" of a text runs on the main thread from onSpeakBegin through ten onSpeakProgress steps (15 ms per
// character each) to onCompleted(null), and can be paused, resumed and stopped (stopping reports nothing).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private String text;
    private int percent;
    private boolean paused;
    private int session;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (listener == null || paused) return;
            percent += 10;
            // Progress is faked in ten even steps instead of following audio. For a 25-character
            // text the third step reports percent 30 and end 7 (25*30/100), with steps 375 ms
            // apart.
            int end = text.length() * percent / 100;
            listener.onSpeakProgress(percent, 0, end);
            if (percent >= 100) {
                SynthesizerListener l = listener;
                listener = null;
                l.onCompleted(null);
            } else {
                handler.postDelayed(this, stepMillis());
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    private long stepMillis() {
        return Math.max(10L, text.length() * 15L);
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        percent = 0;
        final int id = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop or a new startSpeaking before this runs bumps session, so this stale
                // begin is dropped.
                if (id != session) return;
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, SpeechSynthesizer.this.text.length(), null);
                handler.postDelayed(step, stepMillis());
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (listener == null || paused) return;
        paused = true;
        handler.removeCallbacks(step);
        listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (listener == null || !paused) return;
        paused = false;
        listener.onSpeakResumed();
        handler.postDelayed(step, stepMillis());
    }

    public void stopSpeaking() {
        session++;
        listener = null;
        paused = false;
        handler.removeCallbacks(step);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
