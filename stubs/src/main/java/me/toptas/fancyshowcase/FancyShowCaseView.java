// Stand-in for the FancyShowCaseView library (not served on Maven Central): only what the app calls.
package me.toptas.fancyshowcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * A full-window overlay in the background color with a round hole over the focused view, showing a
 * custom layout on top. With closeOnTouch, a touch anywhere closes it.
 */
@SuppressLint("ViewConstructor")
public class FancyShowCaseView extends FrameLayout {

    private final Activity mActivity;
    private final View mFocusView;
    private final int mBackgroundColor;
    @LayoutRes
    private final int mCustomLayout;
    @Nullable
    private final OnViewInflateListener mInflateListener;
    private final boolean mCloseOnTouch;
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mFocusLocation = new int[2];
    private final int[] mLocation = new int[2];
    @Nullable
    private Runnable mOnDismiss;

    private FancyShowCaseView(Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mFocusView = builder.mFocusView;
        mBackgroundColor = builder.mBackgroundColor;
        mCustomLayout = builder.mCustomLayout;
        mInflateListener = builder.mInflateListener;
        mCloseOnTouch = builder.mCloseOnTouch;
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
    }

    void setOnDismiss(@Nullable Runnable onDismiss) {
        mOnDismiss = onDismiss;
    }

    /** Adds the overlay to the activity's window. */
    public void show() {
        if (getParent() != null || mActivity.isFinishing()) {
            return;
        }
        ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        // Showing and hiding both happen at once here with no animation, while the library
        // animates the overlay in and out by default.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Without a custom layout nothing is drawn over the dimmed window here, where the library
        // falls back to its own title layout.
        if (mCustomLayout != 0) {
            View custom = LayoutInflater.from(mActivity).inflate(mCustomLayout, this, false);
            addView(custom);
            if (mInflateListener != null) {
                mInflateListener.onViewInflated(custom);
            }
        }
    }

    /** Removes the overlay; the queue it belongs to then shows its next one. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (mOnDismiss != null) {
            mOnDismiss.run();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCloseOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(mBackgroundColor);
        if (mFocusView != null && mFocusView.getWidth() > 0) {
            mFocusView.getLocationInWindow(mFocusLocation);
            getLocationInWindow(mLocation);
            float cx = mFocusLocation[0] - mLocation[0] + mFocusView.getWidth() / 2f;
            float cy = mFocusLocation[1] - mLocation[1] + mFocusView.getHeight() / 2f;
            float radius = (float) Math.hypot(mFocusView.getWidth(), mFocusView.getHeight()) / 2f;
            canvas.drawCircle(cx, cy, radius, mHolePaint);
        }
        canvas.restoreToCount(save);
        super.dispatchDraw(canvas);
    }

    public static class Builder {
        private final Activity mActivity;
        private View mFocusView;
        private int mBackgroundColor = Color.argb(0xDD, 0, 0, 0);
        private int mCustomLayout;
        private OnViewInflateListener mInflateListener;
        private boolean mCloseOnTouch = true;

        public Builder(@NonNull Activity activity) {
            mActivity = activity;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            mCloseOnTouch = closeOnTouch;
            return this;
        }

        public Builder focusOn(@NonNull View view) {
            mFocusView = view;
            return this;
        }

        public Builder backgroundColor(@ColorInt int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder customView(@LayoutRes int layoutResource, @Nullable OnViewInflateListener listener) {
            mCustomLayout = layoutResource;
            mInflateListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
