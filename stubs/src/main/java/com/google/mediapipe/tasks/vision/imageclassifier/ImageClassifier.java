// Stand-in for MediaPipe tasks-vision (not served on Maven Central; native code): only what the app calls.
package com.google.mediapipe.tasks.vision.imageclassifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.mediapipe.framework.image.BitmapExtractor;
import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.Category;
import com.google.mediapipe.tasks.components.containers.ClassificationResult;
import com.google.mediapipe.tasks.components.containers.Classifications;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.ImageProcessingOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import org.tensorflow.lite.support.image.TensorImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classifies images with a TFLite model (labels from the model's metadata), through the TFLite Task
 * library's image classifier. Where that library's native code cannot be loaded (as on a desktop
 * JVM), the classifier finds nothing: every result holds one head with no categories.
 */
public final class ImageClassifier implements AutoCloseable {

    private static final String TAG = "ImageClassifier";

    private final org.tensorflow.lite.task.vision.classifier.ImageClassifier mDelegate;

    private ImageClassifier(org.tensorflow.lite.task.vision.classifier.ImageClassifier delegate) {
        mDelegate = delegate;
    }

    public static ImageClassifier createFromOptions(Context context, ImageClassifierOptions options) {
        ByteBuffer model = options.mBaseOptions.modelAssetBuffer();
        if (!model.isDirect()) {
            ByteBuffer direct = ByteBuffer.allocateDirect(model.remaining());
            direct.put(model.duplicate());
            direct.rewind();
            model = direct;
        }
        org.tensorflow.lite.task.vision.classifier.ImageClassifier.ImageClassifierOptions.Builder builder =
                org.tensorflow.lite.task.vision.classifier.ImageClassifier.ImageClassifierOptions.builder();
        if (options.mMaxResults > 0) {
            builder.setMaxResults(options.mMaxResults);
        }
        try {
            return new ImageClassifier(org.tensorflow.lite.task.vision.classifier.ImageClassifier
                    .createFromBufferAndOptions(model.duplicate(), builder.build()));
        } catch (LinkageError e) {
            Log.w(TAG, "TFLite native code is not available here; images are not classified", e);
            return new ImageClassifier(null);
        }
    }

    /**
     * The imageProcessingOptions argument is ignored here, and TFLite always gets default options.
     * MediaPipe rotates or crops the image as these options say, but this stub's options hold no
     * setting.
     */
    public ImageClassifierResult classify(MPImage image, ImageProcessingOptions imageProcessingOptions) {
        if (mDelegate == null) {
            return result(Collections.singletonList(Classifications.create(new ArrayList<>(), 0)));
        }
        Bitmap bitmap = BitmapExtractor.extract(image);
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        List<Classifications> heads = new ArrayList<>();
        List<org.tensorflow.lite.task.vision.classifier.Classifications> output = mDelegate.classify(
                TensorImage.fromBitmap(bitmap),
                org.tensorflow.lite.task.core.vision.ImageProcessingOptions.builder().build());
        for (int headIndex = 0; headIndex < output.size(); headIndex++) {
            org.tensorflow.lite.task.vision.classifier.Classifications head = output.get(headIndex);
            List<Category> categories = new ArrayList<>();
            for (org.tensorflow.lite.support.label.Category category : head.getCategories()) {
                categories.add(Category.create(category.getScore(), category.getIndex(), category.getLabel(),
                        category.getDisplayName()));
            }
            heads.add(Classifications.create(categories, headIndex));
        }
        return result(heads);
    }

    private static ImageClassifierResult result(List<Classifications> heads) {
        return new ImageClassifierResult(ClassificationResult.create(heads));
    }

    @Override
    public void close() {
        if (mDelegate != null) {
            mDelegate.close();
        }
    }

    public static final class ImageClassifierOptions {
        final BaseOptions mBaseOptions;
        /**
         * The running mode is stored but never read in this stub. MediaPipe rejects classify calls
         * that do not match the mode the task was created with.
         */
        final RunningMode mRunningMode;
        final int mMaxResults;

        private ImageClassifierOptions(Builder builder) {
            mBaseOptions = builder.mBaseOptions;
            mRunningMode = builder.mRunningMode;
            mMaxResults = builder.mMaxResults;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseOptions mBaseOptions;
            private RunningMode mRunningMode = RunningMode.IMAGE;
            private int mMaxResults = -1;

            public Builder setBaseOptions(BaseOptions baseOptions) {
                mBaseOptions = baseOptions;
                return this;
            }

            public Builder setRunningMode(RunningMode runningMode) {
                mRunningMode = runningMode;
                return this;
            }

            /** At most this many categories per head, best first; -1 for all. */
            public Builder setMaxResults(int maxResults) {
                mMaxResults = maxResults;
                return this;
            }

            public ImageClassifierOptions build() {
                if (mBaseOptions == null) {
                    throw new IllegalArgumentException("Base options are required");
                }
                return new ImageClassifierOptions(this);
            }
        }
    }
}
