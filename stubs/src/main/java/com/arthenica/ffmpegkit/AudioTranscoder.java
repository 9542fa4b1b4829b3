// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.labs.merlinbirdid.stubs.audio.WavSource;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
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

    /**
     * Reports only a format name and a duration in milliseconds, much less than FFprobe's media
     * information; for input that is not WAV, the name is the track's MIME type (such as
     * audio/mpeg) rather than an FFmpeg format name (such as mp3).
     */
    static Probe probe(String path) throws IOException {
        try (WavSource wav = WavSource.open(path)) {
            if (wav != null) {
                long frames = wav.dataBytes < 0 ? -1 : wav.dataBytes / wav.blockAlign;
                return new Probe("wav", frames < 0 ? -1 : frames * 1000 / wav.sampleRate());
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
            // Missing parent folders are created here, whereas FFmpeg fails to open an output path
            // whose folder does not exist.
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
                // The rate is converted by plain linear interpolation between neighbouring input
                // frames, without the filtered resampling FFmpeg uses. For example, 44100 to 22050
                // gives a step of 2.0, so position returns to 0 after each two advances and every
                // other input frame is taken as is.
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
        // Mixing down to mono is a plain average of all input channels. Any other count maps
        // output channel c to input channel c, repeating the last input channel for extra outputs
        // and dropping surplus ones. FFmpeg instead builds a channel matrix from the channel
        // layouts.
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
        return wav != null ? wavSource(wav) : new CodecSource(path);
    }

    private static Source wavSource(WavSource wav) {
        return new Source() {
            @Override
            public int channels() {
                return wav.channels();
            }

            @Override
            public int sampleRate() {
                return wav.sampleRate();
            }

            @Override
            public boolean next(float[] frame) throws IOException {
                return wav.next(frame);
            }

            @Override
            public void close() throws IOException {
                wav.close();
            }
        };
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
