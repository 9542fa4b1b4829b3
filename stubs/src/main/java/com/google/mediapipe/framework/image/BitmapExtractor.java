// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public final class BitmapExtractor {

    private BitmapExtractor() {
    }

    /** The bitmap an image was built from. */
    public static Bitmap extract(MPImage image) {
        return image.mBitmap;
    }
}
