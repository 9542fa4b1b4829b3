package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Frame around a bird's image gallery pager. The pager may be narrower than the frame so that the
 * neighbouring images show at its sides; touches anywhere in the frame go to the pager, so the
 * whole width swipes.
 */
public class ImageGalleryContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;

    private final Point mCenter = new Point();
    private final Point mInitialTouch = new Point();

    public ImageGalleryContainer(Context context) {
        this(context, null);
    }

    public ImageGalleryContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGalleryContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Neighbouring pages draw outside the pager's bounds.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewPager) {
            mPager = (ViewPager) getChildAt(0);
        } else {
            mPager = new ViewPager(getContext());
            mPager.setId(View.generateViewId());
            addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        mPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        if (mPager == null) {
            onFinishInflate();
        }
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches outside the pager are moved to its centre, keeping their offset from the first
        // touch, so the pager sees a drag that started on it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouch.x = (int) ev.getX();
                mInitialTouch.y = (int) ev.getY();
            default:
                ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
                break;
        }
        return getViewPager().dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The neighbours drawn outside the pager must be redrawn while it scrolls.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
