// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.components.containers;

import androidx.annotation.NonNull;

import java.util.List;

/** The categories one classification head found, best first. */
public final class Classifications {

    private final List<Category> mCategories;
    private final int mHeadIndex;

    private Classifications(List<Category> categories, int headIndex) {
        mCategories = categories;
        mHeadIndex = headIndex;
    }

    public static Classifications create(List<Category> categories, int headIndex) {
        return new Classifications(categories, headIndex);
    }

    public List<Category> categories() {
        return mCategories;
    }

    public int headIndex() {
        return mHeadIndex;
    }

    @NonNull
    @Override
    public String toString() {
        return "Classifications{head=" + mHeadIndex + ", " + mCategories + "}";
    }
}
