// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import androidx.annotation.Nullable;

/** A finished probe of one file. */
public class MediaInformationSession {

    private final MediaInformation mMediaInformation;

    MediaInformationSession(@Nullable MediaInformation mediaInformation) {
        mMediaInformation = mediaInformation;
    }

    /** Null when the file could not be read as media. */
    public MediaInformation getMediaInformation() {
        return mMediaInformation;
    }
}
