/*
 * Lets a row's top child be dragged left, between zero and minus the width of the first child, to
 * uncover that child, and on release snaps it fully open or closed. onInterceptTouchEvent records
 * where each gesture starts and takes the gesture over once a horizontal move passes the touch
 * slop. onTouchEvent then moves the main view and settles it through setOpen, which open() and
 * close() also use. Each setOpen call reports its state to mOnStateChangeListener, the hook
 * ViewBinderHelper sets, even when the state did not change.
 */
package com.labs.merlinbirdid.widget.swipetoreveal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose main view (its last child) slides to the left to reveal the view behind it (its
 * first child), by a horizontal swipe or by open()/close().
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {
        void onStateChanged(boolean open);
    }

    /**
     * Horizontal distance in pixels a finger must travel before a touch counts as a swipe rather
     * than a tap or a vertical scroll.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mStartTranslation;
    private boolean mDragging;
    /**
     * Set at the start of setOpen, so it already holds the new state while an animation is still
     * running.
     */
    private boolean mOpen;
    OnStateChangeListener mOnStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpened() {
        return mOpen;
    }

    public void open(boolean animation) {
        setOpen(true, animation);
    }

    public void close(boolean animation) {
        setOpen(false, animation);
    }

    private View getMainView() {
        // The last child is drawn on top in a FrameLayout, so it is the view that slides.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getRevealWidth() {
        // With fewer than two children the width is 0, which clamps every drag to 0 and keeps the
        // row closed.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void setOpen(boolean open, boolean animation) {
        View main = getMainView();
        mOpen = open;
        if (main != null) {
            float target = open ? -getRevealWidth() : 0f;
            if (animation) {
                main.animate().translationX(target).start();
            } else {
                main.setTranslationX(target);
            }
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChanged(open);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            View main = getMainView();
            // Dragging starts from the current offset, so swiping an open row (say at -120)
            // continues from -120 rather than jumping back to 0.
            mStartTranslation = main != null ? main.getTranslationX() : 0f;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            // Keeps a scrolling parent from taking the rest of the gesture once it is a horizontal
            // swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = getMainView();
        if (main == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a reveal width of 120, a start of -120 and a finger 50 px right of the
                // down point give -70; the result is clamped to the range -120 to 0.
                float translation = mStartTranslation + ev.getX() - mDownX;
                main.setTranslationX(Math.max(-getRevealWidth(), Math.min(0f, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // With a reveal width of 120, a release at -70 opens (70 > 60) and a release at
                // -50 closes.
                setOpen(-main.getTranslationX() > getRevealWidth() / 2f, true);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
