// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

/** One run of a command. */
public class FFmpegSession {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long mSessionId = NEXT_ID.getAndIncrement();
    private final String mCommand;
    private volatile boolean mCancelled;
    private volatile ReturnCode mReturnCode;
    private volatile String mFailStackTrace;

    FFmpegSession(String command) {
        mCommand = command;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public String getCommand() {
        return mCommand;
    }

    /** Null while the session runs. */
    @Nullable
    public ReturnCode getReturnCode() {
        return mReturnCode;
    }

    /** Why the session failed, or null. */
    @Nullable
    public String getFailStackTrace() {
        return mFailStackTrace;
    }

    /** Stops a running session; it then ends with {@link ReturnCode#CANCEL}. */
    public void cancel() {
        mCancelled = true;
    }

    boolean isCancelled() {
        return mCancelled;
    }

    void complete(ReturnCode returnCode, @Nullable String failStackTrace) {
        mFailStackTrace = failStackTrace;
        mReturnCode = returnCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "FFmpegSession{id=" + mSessionId + ", returnCode=" + mReturnCode + "}";
    }
}
