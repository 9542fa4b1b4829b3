/*
 * Draws a family fast-scroll overlay on top of a FamilyFastScrollRecyclerView once the view
 * reports its scroller prepared. When a group is being shown, the view is dimmed and the group's
 * name, uppercased and wrapped as needed, is drawn centered over it. Each group's icon from
 * GroupIconManager is then drawn in a vertical column, with the current group's icon tinted solid
 * white. The name goes through a DynamicLayout built on the first prepared frame; it watches
 * mText, so replacing mText's contents each frame rewraps the name without a new layout.
 */
package com.labs.merlinbirdid.widget.fastscroller.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.widget.fastscroller.FamilyFastScrollRecyclerView;
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon;
import com.labs.merlinbirdid.widget.fastscroller.GroupIconManager;

@Deprecated
public class FamilyScrollerDecoration extends RecyclerView.ItemDecoration {

    /**
     * This is static, so the last drawn width is shared by every instance. initDynamicLayout reads
     * the width from its own view instead.
     */
    private static float sScaledWidth;
    private final Context mContext;
    private FamilyFastScrollRecyclerView mRecyclerView;
    private Paint mOverlayDark;
    private TextPaint mMiddleLetterPaint;
    /**
     * Editing this builder in draw is what feeds new text to mDynLayout, which keeps the same
     * instance.
     */
    private SpannableStringBuilder mText = new SpannableStringBuilder();
    private DynamicLayout mDynLayout;
    /**
     * Whole-view rectangle built with the layout, so both keep the view size from that first
     * prepared frame; used for the dim layer and for centering the name.
     */
    private Rect mFullRect;

    public FamilyScrollerDecoration(Context context) {
        mContext = context;

        initDarkOverlayPaint();
        initMiddleLetterPaint();
    }

    private void initDarkOverlayPaint() {
        mOverlayDark = new Paint();
        mOverlayDark.setColor(Color.BLACK);
        mOverlayDark.setAlpha(100);
    }

    private void initMiddleLetterPaint() {
        mMiddleLetterPaint = new TextPaint();
        mMiddleLetterPaint.setTextAlign(Paint.Align.CENTER);
        mMiddleLetterPaint.setColor(Color.WHITE);
        float scroller_textSize =
                mContext.getResources().getDimension(R.dimen.browse_bird_scroller_family_text_size);
        mMiddleLetterPaint.setTextSize(scroller_textSize);
        mMiddleLetterPaint.setAntiAlias(true);
        mMiddleLetterPaint.setFakeBoldText(true);
        mMiddleLetterPaint.setStyle(Paint.Style.FILL);
    }

    private void initDynamicLayout() {
        // Keeps the name clear of the icon column: with a 1080 px view and scaledWidth 40, margin
        // = 60 and the wrap width is 1020.
        int margin = (int) (1.5f * mRecyclerView.scaledWidth);
        // Right-to-left common-name locales get ALIGN_OPPOSITE so wrapped lines follow the reading
        // direction.
        Layout.Alignment alignment = LanguageManager.isRightToLeft(
                LanguageManager.getCommonNameLocale(mContext))
                ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;

        // Multiplier 1 and extra 0 keep the paint's default line spacing; includepad true adds the
        // font's top and bottom padding.
        mDynLayout = new DynamicLayout(mText, mText, mMiddleLetterPaint,
                mRecyclerView.getWidth() - margin, alignment, 1, 0, true);
        mFullRect = new Rect(0, 0, mRecyclerView.getWidth(), mRecyclerView.getHeight());

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (mRecyclerView == null) {
            // Cast once from the first parent; a parent of another type throws ClassCastException.
            mRecyclerView = (FamilyFastScrollRecyclerView) parent;
        }

        if (mRecyclerView.scrollerPrepared) {
            // Built here rather than in the constructor because it needs the cached view's width
            // and scaledWidth.
            if (mDynLayout == null) {
                initDynamicLayout();
            }
            draw(c, state);
        }
    }

    private void draw(Canvas c, RecyclerView.State state) {
        sScaledWidth = mRecyclerView.scaledWidth;
        float scrollerX = mRecyclerView.sx;
        float scaledHeight = mRecyclerView.scaledHeight;
        float scrollerY = mRecyclerView.sy;
        GroupIcon[] groupIcons = mRecyclerView.sections;
        GroupIcon sectionIcon = mRecyclerView.section;
        boolean show = mRecyclerView.showLetter;

        String sectionName;

        // With no groups, neither the dim layer nor the name nor any icon is drawn.
        if (groupIcons != null && groupIcons.length > 0) {

            if (show & sectionIcon != null) {

                c.drawRect(mFullRect, mOverlayDark);

                sectionName = sectionIcon.getGroupName();

                // An empty or null name still leaves the dim layer drawn, just without text.
                if (!TextUtils.isEmpty(sectionName)) {

                    sectionName = sectionName.toUpperCase();

                    // save and restore scope the translation to the name, so the icons below use
                    // untranslated coordinates.
                    c.save();

                    mText.clear();
                    mText.append(sectionName);
                    // Vertical centering: with a 1000 px view, two wrapped lines and a 50 px
                    // bounds height, totalHeight is 100 and the layout top is drawn at 500 - 50 =
                    // 450.
                    float lineHeight = getTextHeight(sectionName, mMiddleLetterPaint);
                    float totalHeight = mDynLayout.getLineCount() * lineHeight;
                    float translateY = mFullRect.exactCenterY() - totalHeight / 2;
                    c.translate(mFullRect.exactCenterX(), translateY);
                    mDynLayout.draw(c);

                    c.restore();
                }
            }

            // Multiplying by white keeps each channel and adding white pushes it to 255, so the
            // icon becomes solid white with its alpha unchanged.
            ColorFilter colorFilter = new LightingColorFilter(Color.WHITE, Color.WHITE);
            for (int i = 0; i < groupIcons.length; i++) {

                GroupIcon groupIcon = groupIcons[i];
                Drawable drawable = GroupIconManager.getInstance().getSilo(groupIcon);

                // Skipped groups still use up their index, leaving an empty slot in the column.
                if (drawable == null || groupIcon.getGroupId() <= 0) {
                    continue;
                }

                // Clears a tint left on the drawable by an earlier frame, so only the current
                // group ends up white.
                drawable.setColorFilter(null);

                // Row i spans from its top edge down one row: top padding 10, sy 5, row height 30
                // and i = 2 give top 75 and bottom 105.
                float top = mRecyclerView.getPaddingTop() + scrollerY + (i * scaledHeight);
                float bottom = top + scaledHeight;
                float left = scrollerX;
                float right = left + sScaledWidth;
                Rect myBounds = new Rect((int) left, (int) top, (int) right, (int) bottom);

                if (show & sectionIcon != null && groupIcons[i].equals(sectionIcon)) {
                    drawable.setColorFilter(colorFilter);
                }

                drawable.setBounds(myBounds);
                drawable.draw(c);
            }
        }
    }

    /**
     * Uses the tight glyph bounds of the given text, so the height depends on which letters it
     * contains rather than the font's full line height.
     */
    private float getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    private float getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }
}
