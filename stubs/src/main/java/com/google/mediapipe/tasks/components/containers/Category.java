// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.components.containers;

import androidx.annotation.NonNull;

/** One class of a classification result, with its score. */
public final class Category {

    private final float mScore;
    private final int mIndex;
    private final String mCategoryName;
    private final String mDisplayName;

    private Category(float score, int index, String categoryName, String displayName) {
        mScore = score;
        mIndex = index;
        mCategoryName = categoryName;
        mDisplayName = displayName;
    }

    public static Category create(float score, int index, String categoryName, String displayName) {
        return new Category(score, index, categoryName, displayName);
    }

    public float score() {
        return mScore;
    }

    public int index() {
        return mIndex;
    }

    public String categoryName() {
        return mCategoryName;
    }

    public String displayName() {
        return mDisplayName;
    }

    @NonNull
    @Override
    public String toString() {
        return "Category{" + mCategoryName + " " + mScore + "}";
    }
}
