// Stand-in for the app's native library libaudio_engine.so (the six JNI functions of
// edu.nornedor.birds.merlin.audio_engine.AudioEngine), whose native code can't load here. It does
// the same work in Java: it keeps the recorded 44.1 kHz mono samples, saves them as a WAV file (to a
// path or to a file descriptor the app detached), reads WAV files back as 22.05 kHz mono samples,
// and resamples 44.1 kHz audio to the 22.05 kHz the Sound ID models take.
package edu.nornedor.birds.merlin.audio_engine;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import com.labs.merlinbirdid.stubs.audio.WavSource;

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
        try (WavSource wav = WavSource.open(descriptorPath(fd).getPath())) {
            if (wav == null) {
                return null;
            }
            float[] frame = new float[wav.channels()];
            float[] mono = new float[4096];
            int frames = 0;
            while (wav.next(frame)) {
                float sum = 0f;
                for (float sample : frame) {
                    sum += sample;
                }
                if (frames == mono.length) {
                    mono = Arrays.copyOf(mono, frames * 2);
                }
                mono[frames++] = sum / frame.length;
            }
            return resample(Arrays.copyOf(mono, frames), wav.sampleRate(), MODEL_RATE);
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
