// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.components.containers;

import androidx.annotation.NonNull;

import java.util.List;

/** The classifications of all heads of a model. */
public final class ClassificationResult {

    private final List<Classifications> mClassifications;

    private ClassificationResult(List<Classifications> classifications) {
        mClassifications = classifications;
    }

    public static ClassificationResult create(List<Classifications> classifications) {
        return new ClassificationResult(classifications);
    }

    public List<Classifications> classifications() {
        return mClassifications;
    }

    @NonNull
    @Override
    public String toString() {
        return "ClassificationResult" + mClassifications;
    }
}
