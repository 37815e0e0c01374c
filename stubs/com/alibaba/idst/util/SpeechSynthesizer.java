// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst.util.SpeechSynthesizer), which can't be
// had here: no speech can be synthesised without the cloud service, so start() gives the text back as
// silence, 16-bit mono PCM at the sample rate set, 0.1 s per character (voice, rate, volume, format and
// token are taken but have no effect). The callback gets, on the main thread, onSynthesisStarted, then
// onBinaryReceived with the audio, then onSynthesisCompleted; cancel() or stop() before that drops them.
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SpeechSynthesizer {
    private final SpeechSynthesizerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text = "";
    private int sampleRate = 16000;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void setVoice(String voice) {
    }

    public void setSpeechRate(int speechRate) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = Integer.parseInt(sampleRate);
    }

    public void setFormat(String format) {
    }

    public void setMethod(int method) {
    }

    public void setVolume(int volume) {
    }

    /** 0: the request is under way. */
    public int start() {
        String taskId = UUID.randomUUID().toString().replace("-", "");
        // E.g. 5 characters at 16000 Hz: 5 * 16000 / 10 = 8000 samples, 2 bytes each, so 16000
        // bytes.
        byte[] silence = new byte[text.length() * sampleRate / 10 * 2];
        handler.post(() -> {
            callback.onSynthesisStarted(taskId, 0);
            callback.onBinaryReceived(silence, 0);
            callback.onSynthesisCompleted(taskId, 0);
        });
        return 0;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
