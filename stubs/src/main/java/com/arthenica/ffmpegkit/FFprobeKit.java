// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FFprobeKit {

    private FFprobeKit() {
    }

    /** Probes the file at [path] synchronously. */
    public static MediaInformationSession getMediaInformation(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return new MediaInformationSession(null);
        }
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("filename", path);
        properties.put("size", file.length());
        try {
            AudioTranscoder.Probe probe = AudioTranscoder.probe(path);
            properties.put("format_name", probe.formatName);
            if (probe.durationMillis >= 0) {
                properties.put("duration", probe.durationMillis / 1000);
            }
        } catch (IOException | RuntimeException e) {
            return new MediaInformationSession(null);
        }
        return new MediaInformationSession(new MediaInformation(properties));
    }
}
