/*
 * Each upload runs on a new thread. It reads whatever settings QiniuTokenHolder holds at that
 * moment, sends the form synchronously through one shared client, and parses the JSON answer.
 * Every listener call, progress included, is posted to the main looper. If init has not stored
 * settings yet, the token part is the text "null" and the URL is null, so building the request
 * throws and the listener gets onError.
 */
package cn.tellazo.basiclib.common.qiniu;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a photo to the store: a multipart form (token, file) posted to the upload URL of the
 * kept settings; the store answers {"key": ..}. Results reach the listener on the main thread.
 */
public class UploadHelper {

    /**
     * One client serves every upload, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so listener calls land on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void uploadQiniuPic(QiniuUpload.UploadListener listener, String localPath) {
        // A null path is reported at once on the caller's thread, and no worker thread is started.
        if (localPath == null) {
            listener.onError("未获取图片");
            return;
        }
        uploadFileListPic(listener, new File(localPath));
    }

    public void uploadFileListPic(QiniuUpload.UploadListener listener, File file) {
        new Thread(() -> {
            try {
                QiniuConfigResponse config = QiniuTokenHolder.getInstance().getQiniuTokenResponse();
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", String.valueOf(config.getToken()))
                        .addFormDataPart("file", file.getName(), new ProgressBody(file, listener))
                        .build();
                // execute() blocks the worker thread. try-with-resources closes the response once
                // the body has been read.
                try (Response response = CLIENT.newCall(new Request.Builder()
                        .url(config.getUpload_url()).post(body).build()).execute()) {
                    // The body is parsed before the status check so that an error answer can
                    // supply its message. A parse failure drops into the catch below.
                    JSONObject json = JSON.parseObject(response.body().string());
                    if (response.isSuccessful()) {
                        String key = json.getString("key");
                        handler.post(() -> listener.onSucess(file.getPath(), key));
                    } else {
                        // A missing body or missing error object falls back to the fixed failure
                        // text.
                        JSONObject error = json == null ? null : json.getJSONObject("error");
                        String msg = error == null ? "上传失败" : error.getString("message");
                        handler.post(() -> listener.onError(msg));
                    }
                }
            } catch (Exception e) {
                // Every failure on the worker thread, whether network or parsing, ends here.
                // getMessage may be null.
                handler.post(() -> listener.onError(e.getMessage()));
            }
        }).start();
    }

    /**
     * The file part, reporting the share written so far.
     */
    private class ProgressBody extends RequestBody {

        private final File file;
        private final QiniuUpload.UploadListener listener;

        ProgressBody(File file, QiniuUpload.UploadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Matches the bytes writeTo sends, so the part carries an exact length.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long done = 0;
            try (Source source = Okio.source(file)) {
                long read;
                // Each pass reads at most 8192 bytes straight into the sink's buffer and flushes
                // them, so progress tracks bytes handed to the connection.
                while ((read = source.read(sink.buffer(), 8192)) != -1) {
                    sink.flush();
                    done += read;
                    // Example: a 20000-byte file reports 0.41, then 0.82, then 1.0. The zero check
                    // only guards the division; an empty file reads -1 at once and reports
                    // nothing.
                    double percent = total == 0 ? 1 : (double) done / total;
                    handler.post(() -> listener.onUpload(percent));
                }
            }
        }
    }
}
