// Stand-in for the Alibaba Cloud speech SDK (com.alibaba.idst.util.NlsClient), which can't be had here:
// makes the (local) synthesis requests, see SpeechSynthesizer.
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }
}
