// Stand-in for the app's native library libaudio_engine.so (the six JNI functions of
// edu.nornedor.birds.merlin.audio_engine.AudioEngine), whose native code can't load here. It does
// the same work in Java: it keeps the recorded 44.1 kHz mono samples, saves them as a WAV file (to a
// path or to a file descriptor the app detached), reads WAV files back as 22.05 kHz mono samples,
// and resamples 44.1 kHz audio to the 22.05 kHz the Sound ID models take.
package edu.nornedor.birds.merlin.audio_engine;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AudioEngineNative {

    /** The rate AudioRecorderImpl records at. */
    public static final int RECORD_RATE = 44100;
    /** The rate the Sound ID models and spectrograms take. */
    public static final int MODEL_RATE = 22050;

    private static final Object lock = new Object();
    private static ByteArrayOutputStream recorded = new ByteArrayOutputStream();

    private AudioEngineNative() {
    }

    /** Appends recorded samples (44.1 kHz mono, -1..1) to the recording in progress. */
    public static void write(float[] audioData) {
        ByteBuffer bytes = ByteBuffer.allocate(audioData.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float sample : audioData) {
            bytes.putFloat(sample);
        }
        synchronized (lock) {
            recorded.write(bytes.array(), 0, bytes.position());
        }
    }

    /** Drops the recording in progress. */
    public static void cancel() {
        synchronized (lock) {
            recorded = new ByteArrayOutputStream();
        }
    }

    /** Saves the recording in progress as a 32-bit float mono WAV file and starts a new one. */
    public static void saveWavFile(String filePath) {
        try (OutputStream out = new FileOutputStream(filePath)) {
            saveTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** As {@link #saveWavFile(String)}, to a file descriptor whose ownership passes here. */
    public static void saveWavFile(int fd) {
        try (OutputStream out = new FileOutputStream(descriptorPath(fd))) {
            saveTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a PCM or float WAV file as mono samples at 22.05 kHz; null if it is no WAV file. */
    public static float[] readWavFile(int fd) {
        try (InputStream in = new FileInputStream(descriptorPath(fd))) {
            return readWav(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Resamples 44.1 kHz audio to 22.05 kHz. */
    public static float[] resample(float[] audioData) {
        return resample(audioData, RECORD_RATE, MODEL_RATE);
    }

    private static void saveTo(OutputStream target) throws IOException {
        byte[] data;
        synchronized (lock) {
            data = recorded.toByteArray();
            recorded = new ByteArrayOutputStream();
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 3).putShort((short) 1)
                .putInt(RECORD_RATE).putInt(RECORD_RATE * 4).putShort((short) 4).putShort((short) 32);
        header.put("data".getBytes()).putInt(data.length);
        OutputStream out = new BufferedOutputStream(target);
        out.write(header.array());
        out.write(data);
        out.flush();
    }

    /** The path under which this process reaches an open file descriptor (Linux). */
    private static File descriptorPath(int fd) {
        return new File("/proc/self/fd/" + fd);
    }

    private static float[] readWav(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        byte[] four = new byte[4];
        in.readFully(four);
        if (!"RIFF".equals(new String(four))) {
            return null;
        }
        in.readFully(four);
        in.readFully(four);
        if (!"WAVE".equals(new String(four))) {
            return null;
        }
        int format = 0;
        int channels = 0;
        int rate = 0;
        int bits = 0;
        while (true) {
            in.readFully(four);
            String id = new String(four);
            int size = littleInt(in);
            if ("fmt ".equals(id)) {
                byte[] fmt = new byte[size];
                in.readFully(fmt);
                ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                format = b.getShort() & 0xffff;
                channels = b.getShort();
                rate = b.getInt();
                b.getInt();
                b.getShort();
                bits = b.getShort();
                if (format == 0xfffe && size >= 26) {
                    b.position(24);
                    format = b.getShort() & 0xffff;
                }
            } else if ("data".equals(id)) {
                if (channels <= 0 || rate <= 0 || (format != 1 && format != 3)) {
                    return null;
                }
                byte[] data = new byte[size];
                int read = 0;
                while (read < size) {
                    int n = in.read(data, read, size - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return resample(toMono(data, read, format, channels, bits), rate, MODEL_RATE);
            } else {
                in.skipNBytes(size + (size & 1));
            }
        }
    }

    private static int littleInt(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static float[] toMono(byte[] data, int length, int format, int channels, int bits) {
        int bytesPerSample = bits / 8;
        int frames = length / (bytesPerSample * channels);
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        float[] mono = new float[frames];
        for (int frame = 0; frame < frames; frame++) {
            float sum = 0f;
            for (int channel = 0; channel < channels; channel++) {
                int at = (frame * channels + channel) * bytesPerSample;
                float sample;
                if (format == 3 && bits == 32) {
                    sample = b.getFloat(at);
                } else if (format == 3 && bits == 64) {
                    sample = (float) b.getDouble(at);
                } else if (bits == 8) {
                    sample = ((data[at] & 0xff) - 128) / 128f;
                } else if (bits == 16) {
                    sample = b.getShort(at) / 32768f;
                } else if (bits == 24) {
                    int v = (data[at] & 0xff) | ((data[at + 1] & 0xff) << 8) | (data[at + 2] << 16);
                    sample = v / 8388608f;
                } else {
                    sample = b.getInt(at) / 2147483648f;
                }
                sum += sample;
            }
            mono[frame] = sum / channels;
        }
        return mono;
    }

    /**
     * Rate conversion: each output sample is the mean of the input samples its interval covers
     * (a box low-pass that keeps the resampled audio from aliasing when the rate goes down),
     * linearly interpolated when the rate goes up.
     */
    static float[] resample(float[] in, int fromRate, int toRate) {
        if (fromRate == toRate || in.length == 0) {
            return in.clone();
        }
        int outLength = (int) ((long) in.length * toRate / fromRate);
        float[] out = new float[outLength];
        double step = (double) fromRate / toRate;
        for (int i = 0; i < outLength; i++) {
            double start = i * step;
            if (step > 1) {
                int from = (int) Math.floor(start);
                int to = Math.min(in.length, (int) Math.floor(start + step));
                float sum = 0f;
                for (int j = from; j < to; j++) {
                    sum += in[j];
                }
                out[i] = to > from ? sum / (to - from) : in[Math.min(from, in.length - 1)];
            } else {
                int left = (int) Math.floor(start);
                int right = Math.min(left + 1, in.length - 1);
                double frac = start - left;
                out[i] = (float) (in[left] * (1 - frac) + in[right] * frac);
            }
        }
        return out;
    }
}
