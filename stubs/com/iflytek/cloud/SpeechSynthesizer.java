// Plain stand-in for the cloud speech SDK's SpeechSynthesizer (the SDK and its cloud service are
// not reachable here). Instead of a voice it writes a tone a character of the text, as 16 kHz
// 16-bit mono PCM, to the "tts_audio_path" parameter, then reports through the listener.
package com.iflytek.cloud;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final int SAMPLE_RATE = 16000;
    private static final int SAMPLES_PER_CHAR = SAMPLE_RATE / 10;

    private final Map<String, String> parameters = new HashMap<>();

    /** The init listener is not called by this stand-in, so its type is left open. */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /**
     * All listener callbacks fire on the calling thread before this returns, unlike the speech
     * SDK, which synthesizes in the background and reports later.
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        listener.onSpeakBegin();
        byte[] pcm = new byte[text.length() * SAMPLES_PER_CHAR * 2];
        for (int c = 0; c < text.length(); c++) {
            double hz = 300 + (text.charAt(c) % 32) * 20;
            for (int i = 0; i < SAMPLES_PER_CHAR; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE));
                int at = (c * SAMPLES_PER_CHAR + i) * 2;
                pcm[at] = (byte) sample;
                pcm[at + 1] = (byte) (sample >> 8);
            }
        }
        try (OutputStream out = new FileOutputStream(parameters.get("tts_audio_path"))) {
            out.write(pcm);
        } catch (IOException e) {
            listener.onCompleted(new SpeechError(e));
            return 1;
        }
        listener.onBufferProgress(100, 0, text.length(), null);
        listener.onCompleted(null);
        return 0;
    }

    /** Nothing runs in the background here, so releasing only drops the parameters. */
    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
