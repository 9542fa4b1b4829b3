/*
 * Displays a drawable that the user can pinch to zoom and drag to pan, by editing an image matrix
 * instead of using the view's own scaling. Measuring sizes the view and calls fitImageToView,
 * which fits and centers the drawable and resets the zoom to 1. That fitted size is the base for
 * all later zoom and clamping. Every touch goes first to a ScaleGestureDetector, whose listener
 * changes the zoom within its limits, and then to the touch listener, which pans with one finger
 * and reports short taps as clicks. Both listeners share mode and matrix and end in fixTrans,
 * which keeps larger content covering the view and smaller content inside it.
 */
package com.labs.merlinbirdid.app;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    private Context mContext;

    protected static final String TAG = "ZoomImageView";

    // We can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Written by both listeners. MOVE events pan only while this is DRAG, so a pinch, which sets
     * ZOOM, stops panning until the next ACTION_DOWN.
     */
    private int mode = NONE;
    /**
     * Largest movement in pixels on each axis, between down and up, that still counts as a tap.
     */
    static final int CLICK = 3;

    // Remember some things for zooming
    PointF last = new PointF();
    /**
     * start keeps the ACTION_DOWN point for tap detection, while last is updated after each drag
     * step so that moves are applied as deltas.
     */
    PointF start = new PointF();
    /**
     * Zoom limits relative to the fitted image: 1 is the fitted size and 3 is three times it.
     */
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * Reused buffer for the nine matrix values that fixTrans reads, so no array is allocated on
     * each gesture step.
     */
    float[] mTransitions;
    /**
     * Current zoom relative to the fitted size. It returns to 1 whenever the view is measured with
     * a drawable.
     */
    float saveScale = 1f;
    int viewWidth, viewHeight;
    /**
     * Drawn size of the drawable at zoom 1, set by fitImageToView. Multiplied by saveScale, it
     * gives the drawn size used for clamping.
     */
    private float origWidth, origHeight;
    private Matrix matrix;
    ScaleGestureDetector mScaleDetector;

    public ZoomImageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        super.setClickable(true);
        matrix = new Matrix();
        mTransitions = new float[9];
        mScaleDetector = new ScaleGestureDetector(mContext, scaleListener);

        setImageMatrix(matrix);
        // The MATRIX scale type makes the view draw through the image matrix, so every zoom and
        // pan is done by editing matrix and setting it again.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(mTouchListener);
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The detector runs before the touch listener handles the same event, so setting ZOOM
            // here stops the MOVE case from panning during a pinch.
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            // Clamps the running zoom and recomputes the step so the matrix lands exactly on the
            // limit. For example, at 2.5 a factor of 1.5 would give 3.75, so saveScale becomes 3
            // and the step becomes 3 / 2.5 = 1.2.
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // While the zoomed image still fits the view in width or height, it scales about the
            // view center so it stays centered. Once it is larger in both, it scales about the
            // fingers' focus point.
            if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight)
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            // Scaling about a point can push edges out of range, so the translation is clamped
            // after each step.
            fixTrans();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable mDrawable = getDrawable();

        // With no drawable, or a zero-sized one, there is nothing to fit, so the view takes no
        // space and no fit is made.
        if (mDrawable == null || mDrawable.getIntrinsicWidth() == 0 || mDrawable.getIntrinsicHeight() == 0)
            setMeasuredDimension(0, 0);
        else {
            int mWidth = mDrawable.getIntrinsicWidth();
            int mHeight = mDrawable.getIntrinsicHeight();
            int vWidth = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int vHeight = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Because the larger of the spec size and the intrinsic size is passed, AT_MOST
            // resolves to the spec size and UNSPECIFIED to at least the drawable's size.
            int width = setViewSize(widthMode, vWidth, Math.max(vWidth, mWidth));
            viewWidth = width;
            int height = setViewSize(heightMode, vHeight, Math.max(vHeight, mHeight));
            viewHeight = height;

            setMeasuredDimension(width, height);
            // The image is refitted on every measure pass, so a re-measure discards any current
            // zoom and pan.
            fitImageToView();
        }
    }

    /**
     * Picks one dimension from a measure spec mode. A mode not listed here leaves the spec size.
     */
    private int setViewSize(int mode, int size, int drawableWidth) {
        int mViewSize = size;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                mViewSize = size;
                break;

            case MeasureSpec.AT_MOST:
                mViewSize = Math.min(drawableWidth, size);
                break;

            case MeasureSpec.UNSPECIFIED:
                mViewSize = drawableWidth;
                break;
        }

        return mViewSize;
    }

    /**
     * Scales by the smaller of the two view-to-drawable ratios so the whole image fits, then
     * centers it. For example, a 500x500 drawable in a 1000x800 view gets scale min(2, 1.6) = 1.6,
     * is drawn at 800x800 and is shifted 100 right and 0 down.
     */
    private void fitImageToView() {
        Drawable mDrawable = getDrawable();
        if (mDrawable == null || mDrawable.getIntrinsicWidth() == 0 || mDrawable.getIntrinsicHeight() == 0)
            return;

        if (matrix == null)
            return;

        int mDrawableWidth = mDrawable.getIntrinsicWidth();
        int mDrawableHeight = mDrawable.getIntrinsicHeight();

        float scaleX = (float) viewWidth / mDrawableWidth;
        float scaleY = (float) viewHeight / mDrawableHeight;

        float mScale = Math.min(scaleX, scaleY);

        float spareVertical = viewHeight - (mDrawableHeight * mScale);
        float spareHorizontal = viewWidth - (mDrawableWidth * mScale);

        origWidth = viewWidth - spareHorizontal;
        origHeight = viewHeight - spareVertical;

        saveScale = 1f;
        matrix.setScale(mScale, mScale);
        matrix.postTranslate(spareHorizontal / 2, spareVertical / 2);
        setImageMatrix(matrix);
    }

    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Passing each event to the detector first lets it switch mode to ZOOM before the MOVE
            // case below reads it.
            mScaleDetector.onTouchEvent(event);

            PointF mPointerPosition = new PointF(event.getX(), event.getY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    int mClickWidth = (int) Math.abs(mPointerPosition.x - start.x);
                    int mClickHeight = (int) Math.abs(mPointerPosition.y - start.y);
                    // A tap is an up within CLICK pixels of the down point on both axes. The
                    // distances are truncated to int first, so a 2.9 pixel move counts as 2.
                    if (mClickWidth < CLICK && mClickHeight < CLICK) {
                        performClick();
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // After this, moves are ignored until a fresh ACTION_DOWN sets DRAG again.
                    mode = NONE;
                    break;

                case MotionEvent.ACTION_DOWN:
                    last.set(mPointerPosition);
                    start.set(last);
                    mode = DRAG;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        float mDeltaX = mPointerPosition.x - last.x;
                        float mDeltaY = mPointerPosition.y - last.y;

                        // Each axis moves only where the zoomed image is larger than the view.
                        // fixTrans then trims any overshoot.
                        float mFixTransX = getFixDragTrans(mDeltaX, viewWidth, origWidth * saveScale);
                        float mFixTransY = getFixDragTrans(mDeltaY, viewHeight, origHeight * saveScale);

                        matrix.postTranslate(mFixTransX, mFixTransY);
                        fixTrans();
                        last.set(mPointerPosition.x, mPointerPosition.y);
                    }
                    break;
            }

            setImageMatrix(matrix);
            invalidate();
            return true;
        }
    };

    /**
     * Reads the current translation and shifts it back into the allowed range on each axis,
     * posting a translate only when a correction is needed.
     */
    private void fixTrans() {
        matrix.getValues(mTransitions);
        float mTransX = mTransitions[Matrix.MTRANS_X];
        float mTransY = mTransitions[Matrix.MTRANS_Y];

        float mFixTransX = getFixTrans(mTransX, viewWidth, origWidth * saveScale);
        float mFixTransY = getFixTrans(mTransY, viewHeight, origHeight * saveScale);

        if (mFixTransX != 0 || mFixTransY != 0)
            matrix.postTranslate(mFixTransX, mFixTransY);
    }

    /**
     * Returns the offset that brings trans into range. Content larger than the view may sit from
     * viewSize - contentSize up to 0. Smaller content may sit from 0 up to viewSize - contentSize.
     * For example, with a view of 1000 and content of 1500 the range is -500..0, so trans 100
     * returns -100, trans -600 returns 100, and any trans in range returns 0.
     */
    float getFixTrans(float trans, float viewSize, float contentSize) {
        float mMinTrans;
        float mMaxTrans;

        if (contentSize <= viewSize) {
            mMinTrans = 0;
            mMaxTrans = viewSize - contentSize;
        } else {
            mMinTrans = viewSize - contentSize;
            mMaxTrans = 0;
        }

        if (trans < mMinTrans)
            return -trans + mMinTrans;
        if (trans > mMaxTrans)
            return -trans + mMaxTrans;

        return 0;
    }

    /**
     * Locks an axis on which the zoomed content fits inside the view. On other axes the finger's
     * delta passes through unchanged.
     */
    float getFixDragTrans(float mDeltaX, float viewWidth, float contentSize) {
        if (contentSize <= viewWidth)
            return 0;
        return mDeltaX;
    }
}
