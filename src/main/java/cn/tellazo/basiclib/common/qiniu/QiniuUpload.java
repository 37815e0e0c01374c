package cn.tellazo.basiclib.common.qiniu;

/**
 * The photo store upload; UploadHelper does the work.
 */
public class QiniuUpload {

    /**
     * Called on the main thread: progress 0..1, then the local path and the stored key, or an error.
     */
    public interface UploadListener {

        /**
         * key is the value the store answered with, not a full link.
         */
        void onSucess(String filepath, String key);

        /**
         * Called once per chunk of at most 8192 bytes. An empty file gets no call.
         */
        void onUpload(double percent);

        void onError(String msg);
    }
}
