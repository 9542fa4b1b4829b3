// Stand-in for the BlurView library (not served on Maven Central): only what the app calls.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

/** Blurs the downscaled snapshot that a BlurView takes of what lies behind it, and draws it. */
public interface BlurAlgorithm {

    /** Blurs [bitmap]; returns it, or a new bitmap when [canModifyBitmap] is false. */
    @NonNull
    Bitmap blur(@NonNull Bitmap bitmap, float blurRadius);

    void destroy();

    boolean canModifyBitmap();

    @NonNull
    Bitmap.Config getSupportedBitmapConfig();

    /** How much the snapshot is scaled down before blurring (6 = a sixth of the view's size). */
    float scaleFactor();

    void render(@NonNull Canvas canvas, @NonNull Bitmap bitmap);
}
