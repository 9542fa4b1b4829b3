// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import androidx.annotation.NonNull;

/** One log line of a session. */
public class Log {

    private final long mSessionId;
    private final String mMessage;

    public Log(long sessionId, String message) {
        mSessionId = sessionId;
        mMessage = message;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public String getMessage() {
        return mMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return mMessage;
    }
}
