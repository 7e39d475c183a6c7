// Stand-in for the cloud speech SDK's SpeechError (the SDK is not served here): the failure that
// SpeechSynthesizer reports through SynthesizerListener.onCompleted.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(Throwable cause) {
        super(cause);
    }
}
