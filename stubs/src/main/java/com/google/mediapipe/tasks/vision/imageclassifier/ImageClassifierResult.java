// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.vision.imageclassifier;

import androidx.annotation.NonNull;

import com.google.mediapipe.tasks.components.containers.ClassificationResult;

public final class ImageClassifierResult {

    private final ClassificationResult mClassificationResult;

    ImageClassifierResult(ClassificationResult classificationResult) {
        mClassificationResult = classificationResult;
    }

    public ClassificationResult classificationResult() {
        return mClassificationResult;
    }

    @NonNull
    @Override
    public String toString() {
        return "ImageClassifierResult{" + mClassificationResult + "}";
    }
}
