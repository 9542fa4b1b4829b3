// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.vision.core;

/** How an image is prepared before classification: the default is the whole image, unrotated. */
public final class ImageProcessingOptions {

    private ImageProcessingOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ImageProcessingOptions build() {
            return new ImageProcessingOptions();
        }
    }
}
