// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/** An image handed to a MediaPipe task. */
public class MPImage implements AutoCloseable {

    final Bitmap mBitmap;

    MPImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void close() {
    }
}
