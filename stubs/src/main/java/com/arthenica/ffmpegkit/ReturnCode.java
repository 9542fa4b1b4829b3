// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import androidx.annotation.NonNull;

/** How a session ended: 0 success, 255 cancelled, anything else failed. */
public class ReturnCode {

    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int mValue;

    public ReturnCode(int value) {
        mValue = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.mValue == SUCCESS;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.mValue == CANCEL;
    }

    public int getValue() {
        return mValue;
    }

    @NonNull
    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
