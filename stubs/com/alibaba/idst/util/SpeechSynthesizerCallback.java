// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst.util.SpeechSynthesizerCallback): what a
// synthesis request reports (task id and status code with each call).
package com.alibaba.idst.util;

public interface SpeechSynthesizerCallback {
    void onSynthesisStarted(String taskId, int code);

    void onBinaryReceived(byte[] data, int code);

    void onMetaInfo(String message, int code);

    void onSynthesisCompleted(String taskId, int code);

    void onTaskFailed(String message, int code);

    void onChannelClosed(String message, int code);
}
