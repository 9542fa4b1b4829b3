package com.labs.merlinbirdid.widget.fastscroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.widget.fastscroller.decor.AlphabetScrollerDecoration;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * RecyclerView with a letter index at its side, the alphabetical twin of
 * {@link FamilyFastScrollRecyclerView}: touching or dragging over a letter scrolls to the first
 * item of that letter, and {@link AlphabetScrollerDecoration} draws the index.
 */
@Deprecated
public class AlphabetFastScrollRecyclerView extends RecyclerView {

    /** The letter picked by the latest touch in the scroller. */
    public String section;

    /** Top and left of the letter index. */
    public float sy, sx;

    /** Width and height of one letter row in px. */
    public float scaledWidth, scaledHeight;

    /** Whether the scroller dimensions have been calculated. */
    public boolean scrollerPrepared;

    /** The letters shown, top to bottom. */
    public String[] sections = new String[0];

    /** True while the scroller is being dragged. It is cleared later by mHandler. */
    public boolean showLetter = false;

    /** The letters (keys) and the adapter positions of their first items (values). */
    private Map<String, Integer> mMapLetters = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showLetter = false;
            invalidate();
            super.handleMessage(msg);
        }
    };

    private final Context mContext;

    private final View mFab;

    private final AlphabetScrollerDecoration mAlphabetScrollerDecoration;

    private boolean mFastScrollerEnabled;

    private float mScrollerHeight;

    public AlphabetFastScrollRecyclerView(Context context, View fab) {
        super(context);
        this.mContext = context;
        this.mFab = fab;
        mAlphabetScrollerDecoration = new AlphabetScrollerDecoration(context);
        super.addItemDecoration(mAlphabetScrollerDecoration);
        mFastScrollerEnabled = true;
    }

    /** Keeps the letter index drawn over every other decoration. */
    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (decor != mAlphabetScrollerDecoration) {
            removeItemDecoration(mAlphabetScrollerDecoration);
            super.addItemDecoration(decor);
            super.addItemDecoration(mAlphabetScrollerDecoration);
        }
    }

    /**
     * Keys become the index letters in the map's iteration order; values are the adapter
     * positions of each letter's first item. The index is laid out after the next layout pass.
     */
    public void submitLetters(Map<String, Integer> map) {
        Timber.d("submitLetters(): map = %s", map);
        scrollerPrepared = false;
        mMapLetters = map;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                prepareForAlphabetScroller();
            }
        });
    }

    private void prepareForAlphabetScroller() {
        if (mMapLetters == null) {
            return;
        }
        sections = mMapLetters.keySet().toArray(new String[0]);

        float bottomOffset = BaseApplication.getDeviceSizePx()[1];
        int stickyHeaderHeight = mContext.getResources().getDimensionPixelSize(R.dimen.sticky_header_height);
        if (null != mFab && VISIBLE == mFab.getVisibility()) {
            bottomOffset = bottomOffset - (stickyHeaderHeight * 6);
        } else {
            bottomOffset = bottomOffset - mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        }
        sy = stickyHeaderHeight * 2;

        if (sections.length > 0) {
            // Rows are at most 30dp high and shrink so that every letter fits above the fab.
            float rowHeight = 30 * mContext.getResources().getDisplayMetrics().density;
            scaledHeight = Math.min(rowHeight, Math.max(0, bottomOffset - sy) / sections.length);
            scaledWidth = rowHeight;
            mScrollerHeight = scaledHeight * sections.length;
            if (LanguageManager.isRightToLeftDevice()) {
                sx = getPaddingStart();
            } else {
                sx = getWidth() - getPaddingEnd() - (float) (scaledWidth * 1.2);
            }
        }
        scrollerPrepared = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mFastScrollerEnabled && isInsideScroller(e.getX(), e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Once a drag has started, moves outside the index keep scrolling, clamped to the
                // first or last letter.
                boolean inside = event.getAction() == MotionEvent.ACTION_DOWN
                        ? isInsideScroller(event.getX(), event.getY())
                        : showLetter || isInsideScroller(event.getX(), event.getY());
                if (!inside || !mFastScrollerEnabled) {
                    return super.onTouchEvent(event);
                }
                if (sections.length > 0) {
                    int index = (int) Math.floor((event.getY() - sy) / scaledHeight);
                    section = sections[Math.max(0, Math.min(index, sections.length - 1))];
                    showLetter = true;
                    Integer position = mMapLetters.get(section);
                    scrollTo(position != null ? position : 0);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.sendEmptyMessageDelayed(0, event.getAction() == MotionEvent.ACTION_UP ? 100 : 500);
                if (mFastScrollerEnabled && isInsideScroller(event.getX(), event.getY())) {
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(int position) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    /** Bounds are strict. Before preparation the size is zero, so no point matches. */
    public boolean isInsideScroller(final float x, final float y) {
        return x > sx && x < sx + scaledWidth && y > sy && y < sy + mScrollerHeight;
    }

    public boolean isFastScrollerEnabled() {
        return mFastScrollerEnabled;
    }

    public void setFastScrollerEnabled(boolean enabled) {
        Timber.v("setFastScrollerEnabled(): enabled = %s", enabled);
        mFastScrollerEnabled = enabled;
    }
}
