// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import androidx.annotation.NonNull;

/** Progress of a running session: output time written so far and output size. */
public class Statistics {

    private final long mSessionId;
    private final long mTimeMillis;
    private final long mSize;

    public Statistics(long sessionId, long timeMillis, long size) {
        mSessionId = sessionId;
        mTimeMillis = timeMillis;
        mSize = size;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public long getTime() {
        return mTimeMillis;
    }

    public long getSize() {
        return mSize;
    }

    @NonNull
    @Override
    public String toString() {
        return "Statistics{sessionId=" + mSessionId + ", time=" + mTimeMillis + "ms, size=" + mSize + "}";
    }
}
