// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.core;

import java.nio.ByteBuffer;

/** Where a task's model comes from. */
public final class BaseOptions {

    private final ByteBuffer mModelAssetBuffer;

    private BaseOptions(ByteBuffer modelAssetBuffer) {
        mModelAssetBuffer = modelAssetBuffer;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ByteBuffer modelAssetBuffer() {
        return mModelAssetBuffer;
    }

    public static final class Builder {
        private ByteBuffer mModelAssetBuffer;

        public Builder setModelAssetBuffer(ByteBuffer buffer) {
            mModelAssetBuffer = buffer;
            return this;
        }

        public BaseOptions build() {
            if (mModelAssetBuffer == null) {
                throw new IllegalArgumentException("A model asset buffer is required");
            }
            return new BaseOptions(mModelAssetBuffer);
        }
    }
}
