// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Audio decoding and 16-bit PCM WAV writing in plain Java: WAV input is read directly (PCM 8/16/24/32
 * bit or float); other formats are decoded with the platform's MediaExtractor and MediaCodec where
 * the platform has a decoder for them. Channels are mixed or copied, and the rate is converted by
 * linear interpolation.
 */
final class AudioTranscoder {

    private AudioTranscoder() {
    }

    interface Cancel {
        boolean isCancelled();
    }

    interface Progress {
        void written(long framesWritten, long bytesWritten);
    }

    static final class Probe {
        final String formatName;
        /** -1 when unknown. */
        final long durationMillis;

        Probe(String formatName, long durationMillis) {
            this.formatName = formatName;
            this.durationMillis = durationMillis;
        }
    }

    /** Decoded audio, one frame (a sample per channel, in [-1, 1]) at a time. */
    private interface Source extends Closeable {
        int channels();

        int sampleRate();

        boolean next(float[] frame) throws IOException;
    }

    static Probe probe(String path) throws IOException {
        try (WavSource wav = WavSource.open(path)) {
            if (wav != null) {
                long frames = wav.dataBytes < 0 ? -1 : wav.dataBytes / wav.blockAlign;
                return new Probe("wav", frames < 0 ? -1 : frames * 1000 / wav.sampleRate);
            }
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = audioTrack(extractor);
            MediaFormat format = extractor.getTrackFormat(track);
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : -1;
            return new Probe(format.getString(MediaFormat.KEY_MIME), durationUs < 0 ? -1 : durationUs / 1000);
        } finally {
            extractor.release();
        }
    }

    /** Decodes [input] and writes it to [output] as 16-bit PCM WAV with the given channels and rate. */
    static void toWav(String input, String output, int outChannels, int outRate, Cancel cancel, Progress progress)
            throws IOException {
        try (Source source = openSource(input)) {
            int inChannels = source.channels();
            int channels = outChannels > 0 ? outChannels : inChannels;
            int rate = outRate > 0 ? outRate : source.sampleRate();
            File file = new File(output);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long frames = 0;
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                out.write(new byte[44]);
                float[] in = new float[inChannels];
                float[] prev = new float[channels];
                float[] cur = new float[channels];
                float[] mixed = new float[channels];
                byte[] sample = new byte[2 * channels];
                double step = (double) source.sampleRate() / rate;
                if (source.next(in)) {
                    mix(in, prev);
                    boolean last = !source.next(in);
                    if (last) {
                        System.arraycopy(prev, 0, cur, 0, channels);
                    } else {
                        mix(in, cur);
                    }
                    double position = 0;
                    while (true) {
                        boolean done = false;
                        while (position >= 1.0) {
                            if (last) {
                                done = true;
                                break;
                            }
                            float[] swap = prev;
                            prev = cur;
                            cur = swap;
                            if (source.next(in)) {
                                mix(in, cur);
                            } else {
                                System.arraycopy(prev, 0, cur, 0, channels);
                                last = true;
                            }
                            position -= 1.0;
                        }
                        if (done) {
                            break;
                        }
                        for (int c = 0; c < channels; c++) {
                            mixed[c] = (float) (prev[c] + (cur[c] - prev[c]) * position);
                            int value = Math.round(Math.max(-1f, Math.min(1f, mixed[c])) * 32767f);
                            sample[2 * c] = (byte) value;
                            sample[2 * c + 1] = (byte) (value >> 8);
                        }
                        out.write(sample);
                        frames++;
                        if ((frames & 0x3FFF) == 0) {
                            if (cancel.isCancelled()) {
                                throw new CancelledException();
                            }
                            progress.written(frames * 1000 / rate, 44 + frames * 2 * channels);
                        }
                        position += step;
                    }
                }
            }
            writeHeader(file, channels, rate, frames * 2 * channels);
            progress.written(frames * 1000 / rate, 44 + frames * 2 * channels);
        }
    }

    static final class CancelledException extends IOException {
        CancelledException() {
            super("Cancelled");
        }
    }

    /** Mixes [in] down to [out]'s channel count (or copies channels over). */
    private static void mix(float[] in, float[] out) {
        if (out.length == 1 && in.length > 1) {
            float sum = 0;
            for (float v : in) {
                sum += v;
            }
            out[0] = sum / in.length;
        } else {
            for (int c = 0; c < out.length; c++) {
                out[c] = in[Math.min(c, in.length - 1)];
            }
        }
    }

    private static void writeHeader(File file, int channels, int rate, long dataBytes) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataBytes))
                .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16)
                .put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataBytes);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.write(header.array());
        }
    }

    private static Source openSource(String path) throws IOException {
        WavSource wav = WavSource.open(path);
        return wav != null ? wav : new CodecSource(path);
    }

    private static int audioTrack(MediaExtractor extractor) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        throw new IOException("No audio track found");
    }

    /** A RIFF/WAVE file with PCM or float samples. */
    private static final class WavSource implements Source {
        private final DataInputStream in;
        int channels;
        int sampleRate;
        int blockAlign;
        int bits;
        boolean isFloat;
        /** -1 when the header gives no size (read to the end). */
        long dataBytes = -1;
        private long remaining;
        private final byte[] block;

        /** Null when [path] is not a WAV file this reader handles. */
        static WavSource open(String path) throws IOException {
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

        @Override
        public int channels() {
            return channels;
        }

        @Override
        public int sampleRate() {
            return sampleRate;
        }

        @Override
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

    /** Any format the platform can extract and decode, as 16-bit PCM from MediaCodec. */
    private static final class CodecSource implements Source {
        private static final long TIMEOUT_US = 10_000;
        private static final int MAX_IDLE_PUMPS = 1_000;

        private final MediaExtractor extractor = new MediaExtractor();
        private final MediaCodec codec;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private ShortBuffer pending;
        private boolean inputDone;
        private boolean outputDone;
        private int channels;
        private int sampleRate;

        CodecSource(String path) throws IOException {
            MediaCodec created = null;
            try {
                extractor.setDataSource(path);
                int track = audioTrack(extractor);
                extractor.selectTrack(track);
                MediaFormat format = extractor.getTrackFormat(track);
                channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                created = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                created.configure(format, null, null, 0);
                created.start();
            } catch (IOException | RuntimeException e) {
                if (created != null) {
                    created.release();
                }
                extractor.release();
                throw new IOException("No decoder for " + path + " on this device: " + e, e);
            }
            codec = created;
            // The decoder's output format (which may differ from the track's) is known once it
            // gives its first output.
            for (int tries = 0; pending == null && !outputDone; tries++) {
                if (tries > MAX_IDLE_PUMPS) {
                    close();
                    throw new IOException("The decoder gave no output for " + path);
                }
                pump();
            }
            MediaFormat output = codec.getOutputFormat();
            if (output.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channels = output.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
            if (output.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                sampleRate = output.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }
        }

        private void pump() {
            if (!inputDone) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(index);
                    int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer != null && info.size > 0) {
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    ShortBuffer samples = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    short[] copy = new short[samples.remaining()];
                    samples.get(copy);
                    pending = ShortBuffer.wrap(copy);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
            }
        }

        @Override
        public int channels() {
            return channels;
        }

        @Override
        public int sampleRate() {
            return sampleRate;
        }

        @Override
        public boolean next(float[] frame) {
            while (pending == null || pending.remaining() < channels) {
                if (outputDone) {
                    return false;
                }
                pending = null;
                pump();
            }
            for (int c = 0; c < channels; c++) {
                frame[c] = pending.get() / 32768f;
            }
            return true;
        }

        @Override
        public void close() {
            codec.stop();
            codec.release();
            extractor.release();
        }
    }
}
