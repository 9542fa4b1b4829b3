// Reader of RIFF/WAVE files for the stand-ins (the FFmpegKit stand-in and the native audio engine's stand-in).
package com.labs.merlinbirdid.stubs.audio;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A RIFF/WAVE file with PCM or float samples. */
public final class WavSource implements Closeable {
    private final DataInputStream in;
    private int channels;
    private int sampleRate;
    public int blockAlign;
    private int bits;
    private boolean isFloat;
    /** -1 when the header gives no size (read to the end). */
    public long dataBytes = -1;
    private long remaining;
    private final byte[] block;

    /** Null when [path] is not a WAV file this reader handles. */
    public static WavSource open(String path) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        try {
            WavSource source = new WavSource(in);
            if (source.channels > 0) {
                return source;
            }
        } catch (EOFException e) {
            // Too short to be a WAV file.
        }
        in.close();
        return null;
    }

    private WavSource(DataInputStream in) throws IOException {
        this.in = in;
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) {
            block = null;
            return;
        }
        readInt();
        in.readFully(id);
        if (!"WAVE".equals(new String(id, "US-ASCII"))) {
            block = null;
            return;
        }
        int format = 0;
        while (true) {
            in.readFully(id);
            long size = readInt() & 0xFFFFFFFFL;
            String chunk = new String(id, "US-ASCII");
            if ("fmt ".equals(chunk)) {
                format = readShort();
                channels = readShort();
                sampleRate = readInt();
                readInt();
                blockAlign = readShort();
                bits = readShort();
                long rest = size - 16;
                if (format == 0xFFFE && rest >= 10) {
                    readShort();
                    readShort();
                    readInt();
                    format = readShort();
                    rest -= 10;
                }
                skip(rest + (size & 1));
            } else if ("data".equals(chunk)) {
                dataBytes = size == 0 || size == 0xFFFFFFFFL ? -1 : size;
                break;
            } else {
                skip(size + (size & 1));
            }
        }
        isFloat = format == 3;
        boolean supported = (format == 1 && (bits == 8 || bits == 16 || bits == 24 || bits == 32))
                || (isFloat && (bits == 32 || bits == 64));
        if (!supported || channels <= 0 || sampleRate <= 0 || blockAlign < channels * bits / 8) {
            throw new IOException("Unsupported WAV encoding (format " + format + ", " + bits + " bits)");
        }
        remaining = dataBytes < 0 ? Long.MAX_VALUE : dataBytes;
        block = new byte[blockAlign];
    }

    private int readShort() throws IOException {
        return (in.readUnsignedByte()) | (in.readUnsignedByte() << 8);
    }

    private int readInt() throws IOException {
        return readShort() | (readShort() << 16);
    }

    private void skip(long bytes) throws IOException {
        while (bytes > 0) {
            long skipped = in.skip(bytes);
            if (skipped <= 0) {
                in.readByte();
                skipped = 1;
            }
            bytes -= skipped;
        }
    }

    public int channels() {
        return channels;
    }

    public int sampleRate() {
        return sampleRate;
    }

    /** Reads the next frame (one sample per channel, in [-1, 1]); false at the end of the data. */
    public boolean next(float[] frame) throws IOException {
        if (remaining < blockAlign) {
            return false;
        }
        int read = 0;
        while (read < blockAlign) {
            int n = in.read(block, read, blockAlign - read);
            if (n < 0) {
                return false;
            }
            read += n;
        }
        remaining -= blockAlign;
        ByteBuffer buffer = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        int bytes = bits / 8;
        for (int c = 0; c < channels; c++) {
            int offset = c * bytes;
            float value;
            if (isFloat) {
                value = bits == 32 ? buffer.getFloat(offset) : (float) buffer.getDouble(offset);
            } else if (bits == 8) {
                value = ((block[offset] & 0xFF) - 128) / 128f;
            } else if (bits == 16) {
                value = buffer.getShort(offset) / 32768f;
            } else if (bits == 24) {
                int v = (block[offset] & 0xFF) | ((block[offset + 1] & 0xFF) << 8) | (block[offset + 2] << 16);
                value = v / 8388608f;
            } else {
                value = buffer.getInt(offset) / 2147483648f;
            }
            frame[c] = value;
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
