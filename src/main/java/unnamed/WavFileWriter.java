/*
 * Opens the file read-write. writeHeader then reads all the PCM already in it, writes the header
 * at offset 0 and writes the PCM back after it, so the file grows by 44 bytes; close releases the
 * file. Call writeHeader once, since a second call would count the first header as audio.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Turns a file of raw 16-bit mono PCM into a WAV file by putting a 44-byte RIFF header before the
 * audio already in it.
 */
public class WavFileWriter {
    private final RandomAccessFile file;
    private final int sampleRate;

    public WavFileWriter(File file, int sampleRate) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        this.sampleRate = sampleRate;
    }

    public void writeHeader() throws IOException {
        // The whole file is read into memory before anything is overwritten.
        byte[] pcm = new byte[(int) file.length()];
        file.seek(0);
        file.readFully(pcm);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 more header bytes plus the
        // data. At 16000 Hz the byte rate is 32000 and the block align is 2, so 32000 bytes of PCM
        // make one second and a RIFF size of 32036.
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        // fmt chunk: PCM format 1, one channel, 16 bits a sample.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(pcm.length);
        file.seek(0);
        file.write(header.array());
        file.write(pcm);
    }

    public void close() throws IOException {
        file.close();
    }
}
