/*
 * Speaks text aloud through the Alibaba NLS speech synthesizer and keeps its access token in
 * SPUtils preferences. getToken fetches a token on an IO thread and stores it with its expire
 * value and the time it was stored; checkTokenIsExpire reads those back, and play sends each
 * request with the stored token. onCreate must run before play, because play uses the client that
 * onCreate creates. Each play builds a new synthesizer and MyCallback, which pass received audio
 * to the shared AudioPlayer and start playback when synthesis completes.
 */
package cn.tellazo.bzshchild.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.alibaba.idst.token.AccessToken;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechSynthesizerCallback;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class AliManager {

    private static final String TAG = "AliManager";

    private NlsClient client;

    private SpeechSynthesizer speechSynthesizer;

    private static AudioPlayer audioPlayer;

    private final int SAMPLE_RATE = 16000;
    /**
     * The smallest buffer for 16 kHz mono 16-bit PCM output; the track below is given ten times
     * this size.
     */
    private int iMinBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);

    private AudioTrack audioTrack;

    private AliManager() {
        // The track uses the same 16000 Hz rate that play requests from the synthesizer, streaming
        // mono 16-bit PCM.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                10 * iMinBufSize,
                AudioTrack.MODE_STREAM);
    }


    public void onCreate() {

        if (client == null) {
            client = new NlsClient();
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
    }


    /**
     * Does nothing until play has created a synthesizer; otherwise it cancels the latest request
     * and stops the shared player.
     */
    public void cancelPlay() {
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
            audioPlayer.stopPlay();
        }
    }


    public void play(String text) {

        // Each run of three dots becomes one space before the text is sent, so "wait...go" becomes
        // "wait go".
        text = text.replace("...", " ");

        Log.d(TAG, "播放");
        MyCallback callback = new MyCallback();
        // Each call replaces the previous request reference, so cancelPlay only reaches the most
        // recent request.
        speechSynthesizer = client.createSynthesizerRequest(callback);
        callback.setSynthesizer(speechSynthesizer, audioTrack);

        speechSynthesizer.setToken(SPUtils.getInstance().getString("english_token"));
        speechSynthesizer.setAppkey("YOUR_APP_KEY");
        Log.i(TAG, "Set chosen voice yina");
        speechSynthesizer.setVoice("luna");

        Log.i(TAG, "User set speechRate 1");
        speechSynthesizer.setSpeechRate(-500);

        speechSynthesizer.setText(text);
        speechSynthesizer.setSampleRate("16000");
        speechSynthesizer.setFormat("pcm");
        speechSynthesizer.setMethod(0);
        speechSynthesizer.setVolume(100);
        // A negative result means the request did not start; the user sees a toast and the request
        // is stopped.
        int ret = speechSynthesizer.start();
        if (ret < 0) {
            ToastUtils.showShort("启动语音合成失败！");
            speechSynthesizer.stop();
        } else {
            Log.d(TAG, "speechSynthesizer start done");
        }
    }


    /**
     * Handles one synthesis request and holds its synthesizer weakly, so it can stop the request
     * on completion or failure without keeping it reachable.
     */
    private class MyCallback implements SpeechSynthesizerCallback {


        private boolean playing = false;

        private WeakReference<SpeechSynthesizer> synthesizerWeakReference;

        private AudioTrack audioTrack;

        public void setSynthesizer(SpeechSynthesizer synthesizer,AudioTrack audioTrack) {
            synthesizerWeakReference = new WeakReference<>(synthesizer);
            playing = true;
            this.audioTrack = audioTrack;
        }

        @Override
        public void onSynthesisStarted(String s, int i) {
            Log.d(TAG, "OnSynthesisStarted " + s + ": " + String.valueOf(i));
        }

        @Override
        public void onBinaryReceived(byte[] bytes, int i) {
            Log.d(TAG, "播放接收");
            Log.i(TAG,"binary received length: "+bytes.length);
            // Each audio chunk goes to the shared player as it arrives; playback itself is started
            // from onSynthesisCompleted.
            audioPlayer.setAudioData(bytes);
        }



        @Override
        public void onMetaInfo(String s, int i) {
            Log.d(TAG, "onMetaInfo " + s + ": " + String.valueOf(i));
        }

        @Override
        public void onSynthesisCompleted(String s, int i) {
            Log.d(TAG, "OnSynthesisCompleted " + s + ": " + String.valueOf(i));

            // Playback starts only after the server reports completion. The request is then
            // stopped if its synthesizer is still reachable through the weak reference.
            audioPlayer.doPlay();
            if (synthesizerWeakReference.get() == null) {
                return;
            }
            synthesizerWeakReference.get().stop();
        }

        @Override
        public void onTaskFailed(String s, int i) {
            Log.d(TAG, "OnTaskFailed " + s + ": " + String.valueOf(i));
            if (synthesizerWeakReference.get() == null) {
                return;
            }
            synthesizerWeakReference.get().stop();
        }

        @Override
        public void onChannelClosed(String s, int i) {
            Log.d(TAG, "OnChannelClosed " + s + ": " + String.valueOf(i));
        }
    }

    /**
     * accessToken.apply runs on an IO thread. The success handler runs on the main thread and
     * stores the token, its expire value and the current time in milliseconds. Any error goes to
     * the empty error consumer, so the previously stored values stay as they were.
     */
    public void getToken() {
        final AccessToken accessToken = new AccessToken("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                accessToken.apply();
                emitter.onNext("success");
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        String token = accessToken.getToken();
                        Long expireTime = accessToken.getExpireTime();
                        SPUtils.getInstance().put("english_token", token);
                        SPUtils.getInstance().put("english_expire_time", expireTime);
                        SPUtils.getInstance().put("english_put_time", System.currentTimeMillis());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Returns true when no expire value is stored, or when the time since storing exceeds that
     * value. Example: stored at 1000, expire value 5000, now 7000 gives 6000 > 5000, so true; at
     * 5500 the gap is 4500, so false.
     */
    public boolean checkTokenIsExpire(){
        long expireTime = SPUtils.getInstance().getLong("english_expire_time", 0);
        long putTime = SPUtils.getInstance().getLong("english_put_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        if (expireTime==0){
            return true;
        }
        if ((currentTimeMillis-putTime)>expireTime){
            return true;
        }else {
            return false;


        }
    }


    public void onDestroy() {

    }

    private static AliManager manager;
    /**
     * The instance is created on the first call. The constructor builds only the AudioTrack, so
     * callers still need onCreate.
     */
    public static AliManager getInstance(){
        if (manager==null){
            manager = new AliManager();
        }
        return manager;
    }


}
