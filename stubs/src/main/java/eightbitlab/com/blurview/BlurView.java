// Stand-in for the BlurView library (not served on Maven Central): only what the app calls.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout whose background is a blurred image of what its root view shows behind it, with an
 * overlay color on top, and then its own children. Without a root it draws like a FrameLayout.
 */
public class BlurView extends FrameLayout {

    private static final float DEFAULT_RADIUS = 16f;

    /** Set while a root is drawn into a snapshot, so that blur views skip themselves. */
    private static boolean sCapturing;

    private ViewGroup mRoot;
    private BlurAlgorithm mAlgorithm;
    private float mRadius = DEFAULT_RADIUS;
    @ColorInt
    private int mOverlayColor;
    private Bitmap mSnapshot;
    private final int[] mRootLocation = new int[2];
    private final int[] mLocation = new int[2];

    /**
     * The library re-blurs the root on every pre-draw pass and lets the drawn bitmap show the
     * update without an invalidate; here the view is invalidated, and its snapshot retaken in
     * draw, only when the root is dirty.
     */
    private final ViewTreeObserver.OnPreDrawListener mRootChanged = () -> {
        if (mRoot != null && mRoot.isDirty()) {
            invalidate();
        }
        return true;
    };

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Blurs what [root] draws behind this view with [algorithm]; replaces any earlier setup. */
    public BlurView setupWith(@NonNull ViewGroup root, @NonNull BlurAlgorithm algorithm) {
        release();
        mRoot = root;
        mAlgorithm = algorithm;
        setWillNotDraw(false);
        if (isAttachedToWindow()) {
            mRoot.getViewTreeObserver().addOnPreDrawListener(mRootChanged);
        }
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        mRadius = radius;
        invalidate();
        return this;
    }

    public BlurView setOverlayColor(@ColorInt int overlayColor) {
        mOverlayColor = overlayColor;
        invalidate();
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (sCapturing) {
            return;
        }
        if (mRoot != null && mAlgorithm != null && getWidth() > 0 && getHeight() > 0) {
            drawBlurred(canvas);
        }
        if (mOverlayColor != 0) {
            canvas.drawColor(mOverlayColor);
        }
        super.draw(canvas);
    }

    private void drawBlurred(Canvas canvas) {
        float factor = Math.max(1f, mAlgorithm.scaleFactor());
        int width = (int) Math.ceil(getWidth() / factor);
        int height = (int) Math.ceil(getHeight() / factor);
        if (mSnapshot == null || mSnapshot.getWidth() != width || mSnapshot.getHeight() != height) {
            mSnapshot = Bitmap.createBitmap(width, height, mAlgorithm.getSupportedBitmapConfig());
        }
        mSnapshot.eraseColor(0);
        mRoot.getLocationInWindow(mRootLocation);
        getLocationInWindow(mLocation);
        Canvas snapshotCanvas = new Canvas(mSnapshot);
        snapshotCanvas.scale(1f / factor, 1f / factor);
        snapshotCanvas.translate(mRootLocation[0] - mLocation[0], mRootLocation[1] - mLocation[1]);
        sCapturing = true;
        try {
            mRoot.draw(snapshotCanvas);
        } finally {
            sCapturing = false;
        }
        Bitmap blurred = mAlgorithm.blur(mSnapshot, mRadius);
        canvas.save();
        canvas.scale(factor, factor);
        mAlgorithm.render(canvas, blurred);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRoot != null) {
            mRoot.getViewTreeObserver().addOnPreDrawListener(mRootChanged);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnPreDrawListener(mRootChanged);
        }
        super.onDetachedFromWindow();
    }

    private void release() {
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnPreDrawListener(mRootChanged);
        }
        if (mAlgorithm != null) {
            mAlgorithm.destroy();
        }
        mRoot = null;
        mAlgorithm = null;
    }
}
