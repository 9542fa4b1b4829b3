// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public class BitmapImageBuilder {

    private final Bitmap mBitmap;

    public BitmapImageBuilder(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public MPImage build() {
        return new MPImage(mBitmap);
    }
}
