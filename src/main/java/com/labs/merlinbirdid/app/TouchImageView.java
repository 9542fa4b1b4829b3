/*
 * Image view that draws through its own Matrix. It lets the user pinch-zoom between 1x and 4x of
 * the fitted size, and drag the image when zoomed. The scale listener scales the matrix about the
 * pinch focus and tracks the running factor in mScale. onTouchEvent passes every event to the
 * detector and then pans. Both paths end in keepInBounds, which shifts the matrix so the image
 * covers the view or sits centred. A new drawable or a size change resets to the fitted 1x view.
 */
package com.labs.merlinbirdid.app;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the zoomed bird gallery: pinch to zoom (1x to 4x), drag to pan a zoomed image.
 * The image is fitted and centred at 1x; {@link #resetZoom()} returns to it.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * The single source of the drawn transform; it is passed to setImageMatrix after each change.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted image, not the matrix's absolute scale, so 1f always means
     * "fitted".
     */
    private float mScale = MIN_SCALE;
    private float mLastX, mLastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The scale is clamped before it is applied. For example, mScale 3.5 with a factor
                // of 1.5 gives a target of min(4, 5.25) = 4. The factor becomes 4 / 3.5 ≈ 1.143,
                // so the matrix lands exactly on 4x.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    public void resetZoom() {
        mScale = MIN_SCALE;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor may set a drawable before the fields are initialised.
        if (mMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any zoom is dropped whenever the view's size changes.
        resetZoom();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        mMatrix.reset();
        // The matrix stays at identity until both the drawable and the view have a positive size,
        // as before the first layout.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress already reflects a pinch when the
        // switch below tests it.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning happens only when zoomed and while no pinch is running. At 1x this view
                // does not block the parent, so it may intercept the drag.
                if (mScale > MIN_SCALE && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepInBounds();
                    // A zoomed image keeps the drag, so the pager around it does not swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Updated even when nothing was panned, so the next move's delta starts from the
                // current finger position instead of jumping.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking continues from another pointer: index 1 if pointer
                // 0 lifted, otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
                // Only a lift at 1x counts as a click. The exact float comparison holds because
                // both resetZoom and the clamp set MIN_SCALE itself.
                if (mScale == MIN_SCALE) {
                    performClick();
                }
                break;
        }
        // Always consumes the event, so every later event of the gesture reaches this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Pans back so a zoomed image covers the view, or centres it where it is smaller. */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            setImageMatrix(mMatrix);
            return;
        }
        // Maps the drawable's bounds through the matrix to get where the image currently lies in
        // view coordinates.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        // For example, with a view 1000 wide and the image at left -300, right 900, the image is
        // wider than the view, its left is not > 0 and its right is < 1000. So dx = 100, which
        // brings the right edge to the view's edge. An image 800 wide at left 50 gives dx = (1000
        // - 800) / 2 - 50 = 50, which centres it.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
