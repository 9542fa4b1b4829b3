// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/** What probing found about a file: "filename", "format_name", "duration" (seconds), "size" (bytes). */
public class MediaInformation {

    private final Map<String, Object> mProperties;

    MediaInformation(Map<String, Object> properties) {
        mProperties = properties;
    }

    @Nullable
    public String getStringProperty(String key) {
        Object value = mProperties.get(key);
        return value == null ? null : value.toString();
    }

    @Nullable
    public Long getNumberProperty(String key) {
        Object value = mProperties.get(key);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    @NonNull
    @Override
    public String toString() {
        return "MediaInformation" + mProperties;
    }
}
