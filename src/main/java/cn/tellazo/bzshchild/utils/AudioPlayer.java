package cn.tellazo.bzshchild.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;

/**
 * Gathers the synthesised audio (PCM16 mono, 16 kHz) and plays it through an AudioTrack.
 */
public class AudioPlayer {

    private static final int SAMPLE_RATE = 16000;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private AudioTrack audioTrack;

    public synchronized void setAudioData(byte[] data) {
        if (data != null) {
            buffer.write(data, 0, data.length);
        }
    }

    /**
     * Plays what has been gathered since the last play and empties the buffer.
     */
    public synchronized void doPlay() {
        stopTrack();
        final byte[] data = buffer.toByteArray();
        buffer.reset();
        if (data.length == 0) {
            return;
        }
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minSize, 1024), AudioTrack.MODE_STREAM);
        audioTrack = track;
        track.play();
        new Thread(() -> {
            track.write(data, 0, data.length);
            try {
                // in stream mode stop() lets the written audio play out
                track.stop();
            } catch (IllegalStateException ignored) {
            }
        }).start();
    }

    public synchronized void stopPlay() {
        buffer.reset();
        stopTrack();
    }

    private void stopTrack() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException ignored) {
            }
            audioTrack.release();
            audioTrack = null;
        }
    }
}
