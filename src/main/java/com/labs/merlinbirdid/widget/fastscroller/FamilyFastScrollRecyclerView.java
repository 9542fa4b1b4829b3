/*
 * Turns a RecyclerView into a list with a vertical strip of group icons that jumps the list to the
 * first item of the touched group. A caller submits a map from group to first adapter position.
 * After the next global layout, the map's keys become the ordered sections array, and trailing
 * sections are dropped until the strip fits between its top and a bottom limit derived from screen
 * height. Touch handling then turns the y coordinate into a section index and scrolls to the
 * mapped position. A main-looper handler clears the showLetter flag shortly after the finger
 * lifts, and that flag is shared with whatever draws the strip.
 */
package com.labs.merlinbirdid.widget.fastscroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.widget.fastscroller.decor.FamilyScrollerDecoration;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

import timber.log.Timber;

/**
 * Class derived from RecyclerView that implements scroll-bar-like functional element
 */
@Deprecated
public class FamilyFastScrollRecyclerView extends RecyclerView {

    /**
     * Group under the finger during the last fast-scroll touch; stays set after the touch ends.
     */
    public GroupIcon section;

    /**
     * initial Y for the fast scroller image (marker handle)
     */
    public float sy;

    /**
     * initial X for the fast scroller image
     */
    public float sx;

    /**
     * Side length in px of each square icon cell in the strip, set by calculateScrollerDimensions;
     * both stay 0 until a non-empty preparation runs, so isInsideScroller is false before then.
     */
    public float scaledWidth, scaledHeight;

    /**
     * whether the scroller dimensions have been calculated
     */
    public boolean scrollerPrepared;

    /**
     * the list of avail. icons
     */
    public GroupIcon[] sections = new GroupIcon[0];

    /**
     * True from a fast-scroll down or move until the handler message posted on up or cancel runs;
     * while true, move events keep driving the scroller even if the finger leaves the strip.
     */
    public boolean showLetter = false;

    /**
     * the map with icons (as keys) and their respective first items' positions as values
     */
    private Map<GroupIcon, Integer> mMapIcons = new HashMap<>();

    /**
     * Any message clears showLetter and redraws; onTouchEvent posts one 100 ms after ACTION_UP and
     * 500 ms after ACTION_CANCEL.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg){
            showLetter = false;
            invalidate();
            super.handleMessage(msg);
        }
    };

    private Context mContext;

    /**
     * Only set by the two-argument constructor; when it is visible at preparation time, the
     * strip's bottom limit is raised by six sticky header heights.
     */
    private View mFab;

    /**
     * gesture detector compat to detect single taps on the list items
     */
    private GestureDetectorCompat mGestureDetector;

    /**
     * custom items decorator
     */
    private FamilyScrollerDecoration mFamilyScrollerDecoration;

    /**
     * flag that indicates whether internal custom fast scroller is enabled
     */
    private boolean mFastScrollerEnabled;

    /**
     * goal height for the scroller view
     */
    private float mScrollerHeight;

    public FamilyFastScrollRecyclerView(Context context) {
        super(context);
        this.mContext = context;
        createGestureDetector();
    }

    public FamilyFastScrollRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
        createGestureDetector();
    }

    public FamilyFastScrollRecyclerView(Context context, AttributeSet attrs, int defaultStyle){
        super(context, attrs, defaultStyle);
        this.mContext = context;
        createGestureDetector();
    }

    /**
     * Only this constructor installs the scroller decoration and enables the fast scroller; the
     * others leave it disabled until setFastScrollerEnabled(true).
     */
    public FamilyFastScrollRecyclerView(Context context, View fab) {
        super(context);
        this.mContext = context;
        this.mFab = fab;
        createGestureDetector();
        addFamilyScrollerDecoration();
    }

    /**
     * Added through super so the override below does not remove and re-add it.
     */
    private void addFamilyScrollerDecoration() {
        mFamilyScrollerDecoration = new FamilyScrollerDecoration(mContext);
        super.addItemDecoration(mFamilyScrollerDecoration);
        mFastScrollerEnabled = true;
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // Passing our own decoration in is ignored; with no scroller decoration (non-fab
        // constructors) the remove and re-add steps do nothing, so only the given decor is added.
        if (decor != mFamilyScrollerDecoration) {
            // to make sure our scroller is always on top:
            // remove our decor, add the custom one and then add our decor again
            removeItemDecoration(mFamilyScrollerDecoration);
            super.addItemDecoration(decor);
            if (mFamilyScrollerDecoration != null) {
                super.addItemDecoration(mFamilyScrollerDecoration);
            }
        }
    }

    /**
     * Invalidates the current layout of the strip, stores the map (the position source used by
     * later touches), and defers the section rebuild to the next layout pass.
     */
    public void submitGroupIcons(Map<GroupIcon, Integer> map) {
        Timber.d("submitGroupIcons(): map = %s", map);
        scrollerPrepared = false;
        mMapIcons = map;
        waitLayoutAndPrepareFamilyScroller();
    }

    private void waitLayoutAndPrepareFamilyScroller() {
        Timber.v("waitLayoutAndPrepareFamilyScroller()");
        // Waiting for layout matters because calculateScrollerDimensions reads getWidth(), which
        // is 0 before the view is measured; the listener removes itself so preparation runs once
        // per submit.
        getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    Timber.v("waitLayoutAndPrepareFamilyScroller.onGlobalLayout()");
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    prepareForFamilyScroller();
                }
            });
    }

    private void prepareForFamilyScroller() {
        Timber.d("prepareForFamilyScroller()");
        //Preload some variables for x and y position for faster layout when drawing the fastscroller icon/sections
        if (mMapIcons != null) {
            // Section order is the iteration order of the submitted map, so the caller's map type
            // decides the icon order in the strip.
            Set<GroupIcon> keys = mMapIcons.keySet();
            sections = new GroupIcon[keys.size()];
            int i = 0;
            for (GroupIcon g : keys) {
                sections[i] = g;
                i++;
            }

            // Bottom limit starts at the device height in px and is reduced by room for the fab or
            // by the activity margin.
            float bottomOffset = BaseApplication.getDeviceSizePx()[1];
            int activityContentInitialsMargin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
            int stickyHeaderHeight = mContext.getResources().getDimensionPixelSize(R.dimen.sticky_header_height);

            if (null != mFab && VISIBLE == mFab.getVisibility()) {
                bottomOffset = bottomOffset - (stickyHeaderHeight * 6);
            } else {
                bottomOffset = bottomOffset - activityContentInitialsMargin;
            }

            // Strip top sits two sticky header heights below the view top.
            sy = stickyHeaderHeight * 2;

            calculateScrollerDimensions();


            // if the Fast scroller is overlapping the fab button, remove elements from the sections array
            while (sections.length > 0 && (bottomOffset - mScrollerHeight) < sy) {
                sections = ArrayUtils.subarray(sections, 0, sections.length - 1);
                calculateScrollerDimensions();
            }


            scrollerPrepared = true;
        }
    }

    /**
     * calculate the dimensions (width and height) of the scroller view depending on its number of
     * groups
     */
    private void calculateScrollerDimensions() {
        // An empty array leaves all dimensions as they were.
        if (sections.length > 0) {
            float targetDimensionDp = 30;
            float targetDimensionPx = pxFromDp(mContext, targetDimensionDp);
            // Cell size is 30 dp capped by the waterfowl icon's intrinsic height: at density 3, 90
            // px versus a 72 px icon gives 72.
            float adjustedHeight = Math.min(targetDimensionPx, GroupIconManager.getInstance().getIconHeight());
            scaledHeight = adjustedHeight;
            scaledWidth = adjustedHeight;

            // Height grows linearly with the section count, which the shrinking loop in
            // prepareForFamilyScroller depends on.
            mScrollerHeight = scaledHeight * sections.length;

            if (LanguageManager.isRightToLeftDevice()) {
                // position at left
                sx = getPaddingStart();
            } else {
                // position at right, allow for some margin
                sx = getWidth() - getPaddingEnd() - (float) (scaledWidth * 1.2);
            }
        }
    }

    private boolean isFabOverlap(int sectionsLength) {
        boolean overlap = false;
        if (mFab != null) {
            float finalY = sy + mScrollerHeight;
            Timber.d("finalY = %f", finalY);
            Timber.d("mFab.getY() = %f", mFab.getY());
            overlap = finalY >= (mFab.getY() - getPaddingTop() - scaledHeight);
            Timber.d("overlap = %s", overlap);
        }

        return overlap;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // touches inside the scroller are always intercepted
        return !(!isInsideScroller(e.getX(), e.getY()) && mGestureDetector.onTouchEvent(e));
    }

    /**
     * helper method to create the swipe gesture detector
     */
    private void createGestureDetector() {
        mGestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap outside the strip is forwarded as a click on the item view under
                // it, and the listener then returns false; every other tap returns true.
                if (!isInsideScroller(e.getX(), e.getY())) {
                    View childView = findChildViewUnder(e.getX(), e.getY());
                    if (null != childView) {
                        ViewHolder vh = findContainingViewHolder(childView);
                        if (null != vh) {
                            Timber.d("onSingleTapConfirmed(): viewHolder.itemView = %s", vh.itemView);
                            if (null != vh.itemView) {
                                vh.itemView.performClick();
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled are not processed further and are reported
        // unconsumed.
        if (mGestureDetector.onTouchEvent(event)) {
            // if the gesture detector handled the event, don't interfere with the default on touch response
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        RecyclerView.LayoutManager lm = getLayoutManager();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Timber.d("onTouchEvent(): ACTION_DOWN");
                // Touches outside the strip, or any touch with the scroller disabled, fall through
                // to normal RecyclerView scrolling.
                if (isInsideScroller(x, y) && mFastScrollerEnabled) {
                    if (sections != null && sections.length > 0) {
                        //If sections are not empty
                        int index = (int) Math.floor((y - sy) / scaledHeight);
                        if (index < 0) index = 0;
                        section = sections[index >= sections.length ? (sections.length - 1) : index];

                        showLetter = true;

                        int position;
                        if (mMapIcons.containsKey(section)) {
                            position = mMapIcons.get(section);
                        } else {
                            position = 0;
                        }
                        Timber.d("onTouchEvent() - ACTION_DOWN: position for %s = %d", section, position);

                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                        } else {
                            scrollToPosition(position);
                        }
                    }
                    invalidate();
                    Timber.d("ACTION_DOWN");
                } else {
                    return super.onTouchEvent(event);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // showLetter lets a drag that began in the strip keep selecting sections after the
                // finger leaves it horizontally or vertically.
                if ((showLetter || isInsideScroller(x, y)) && mFastScrollerEnabled) {
                    if (sections != null && sections.length > 0) {
                        int index = (int) Math.floor((y - sy) / scaledHeight);
                        if (index < 0) index = 0;
                        section = sections[index >= sections.length ? (sections.length - 1) : index];

                        showLetter = true;

                        int position;
                        if (mMapIcons.containsKey(section)) {
                            position = mMapIcons.get(section);
                        } else {
                            position = 0;
                        }
                        Timber.d("onTouchEvent() - ACTION_MOVE: position for %s = %d", section, position);

                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                        } else {
                            scrollToPosition(position);
                        }
                    }
                    invalidate();
                } else {
                    return super.onTouchEvent(event);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The handler is posted for every up or cancel, including ones outside the strip.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                    return handleActionCancelAndActionUp(event);
                } else {
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    return handleActionCancelAndActionUp(event);
                }
        }
        return true;
    }

    private boolean handleActionCancelAndActionUp(final MotionEvent event) {
        Timber.v("handleActionCancelAndActionUp()");
        // Up or cancel inside the strip with the scroller enabled is consumed here; all others go
        // to RecyclerView's own handling.
        if (isInsideScroller(event.getX(), event.getY())) {
            if (mFastScrollerEnabled) {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public boolean isInsideScroller(final float x, final float y) {
        // Strict bounds, so points on the strip's edges count as outside.
        return x > sx && x < sx + scaledWidth && y > sy && y < sy + mScrollerHeight;
    }

    public boolean isFastScrollerEnabled() {
        return mFastScrollerEnabled;
    }

    /**
     * sets the enabled state of the fast scroller widget provided by this view
     *
     * @param enabled flag to set the enabled state of this view's fast scroller
     */
    public void setFastScrollerEnabled(boolean enabled) {
        Timber.v("setFastScrollerEnabled(): enabled = %s", enabled);
        // Only changes touch handling; it does not add or remove the scroller decoration.
        mFastScrollerEnabled = enabled;
    }

    /**
     * helper method to convert a dimension from dp to px
     *
     * @param context mContext
     * @param dp      dimension in dp
     * @return the same dimension in px
     */
    private float pxFromDp(final Context context, final float dp) {
        // For example, 30 dp at density 2.625 gives 78.75 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
