/*
 * Draws an alphabet fast-scroll overlay on top of an AlphabetFastScrollRecyclerView after its
 * items are drawn. onDrawOver caches the parent and, once the view reports its scroller prepared,
 * draw reads the view's scroller geometry and section fields fresh each frame. While a section is
 * being shown, draw dims the whole view and paints that section's letter large in the middle. It
 * then draws a column of section letters, with the current one white and bold and a bullet beside
 * it. The decoration owns only its paints, which the constructor builds.
 */
package com.labs.merlinbirdid.widget.fastscroller.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.widget.fastscroller.AlphabetFastScrollRecyclerView;

@Deprecated
public class AlphabetScrollerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Kept to read the overlay text size and the green letter color from resources on every frame.
     */
    private final Context mContext;
    private final Paint mTextPaint;
    /**
     * Cast from the first parent seen in onDrawOver and never replaced, so the decoration keeps
     * drawing for that one view.
     */
    private AlphabetFastScrollRecyclerView mRecyclerView;
    private Paint mOverlayDark;
    private TextPaint mMiddleLetterPaint;

    public AlphabetScrollerDecoration(Context context) {
        mContext = context;

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);

        initDarkOverlayPaint();
        initMiddleLetterPaint();
    }

    private void initDarkOverlayPaint() {
        mOverlayDark = new Paint();
        mOverlayDark.setColor(Color.BLACK);
        // Alpha 100 of 255 makes the black layer about 39% opaque, dimming the list behind the
        // centered letter.
        mOverlayDark.setAlpha(100);
    }

    private void initMiddleLetterPaint() {
        float scroller_textSize =
                mContext.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);

        mMiddleLetterPaint = new TextPaint();
        mMiddleLetterPaint.setColor(Color.WHITE);
        mMiddleLetterPaint.setTextSize(scroller_textSize);
        mMiddleLetterPaint.setAntiAlias(true);
        mMiddleLetterPaint.setFakeBoldText(true);
        mMiddleLetterPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The cast throws ClassCastException if the decoration is attached to any other
        // RecyclerView type.
        if (mRecyclerView == null) {
            mRecyclerView = (AlphabetFastScrollRecyclerView) parent;
        }

        // Nothing is drawn until the view's scrollerPrepared flag is set, because the geometry
        // fields read in draw come from the view.
        if (mRecyclerView.scrollerPrepared) {
            draw(c, state);
        }
    }

    private void draw(Canvas c, RecyclerView.State state) {
        float scaledWidth = mRecyclerView.scaledWidth;
        float scrollerX = mRecyclerView.sx;
        float scaledHeight = mRecyclerView.scaledHeight;
        float scrollerY = mRecyclerView.sy;
        String[] section = mRecyclerView.sections;
        String sectionName = mRecyclerView.section;
        boolean show = mRecyclerView.showLetter;

        // The dim layer and center letter appear only while showLetter is set and the current
        // section name is non-empty.
        if (sectionName != null & show && !sectionName.equals("")) {
            c.drawRect(
                    0,
                    0,
                    mRecyclerView.getWidth(),
                    mRecyclerView.getHeight(),
                    mOverlayDark);

            float scroller_textSize =
                    mContext.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);

            // The paint keeps the default left alignment, so the text size stands in for the glyph
            // width: a 1080 px canvas with 120 px text gives x = (1080 - 120) / 2 = 480.
            int centerX = (c.getWidth() - (int) scroller_textSize) / 2;
            // This centers on the view height, and the result is used as a baseline, so half the
            // text size is added.
            int textCenterY = (int) (mRecyclerView.getHeight() / 2f +
                    mMiddleLetterPaint.getTextSize() / 2f);

            c.drawText(sectionName.toUpperCase(), centerX, textCenterY, mMiddleLetterPaint);
        }

        if (section != null) {
            for (int i = 0; i < section.length; i++) {
                if (show & sectionName != null && !sectionName.equals("") &&
                        section[i].equalsIgnoreCase(sectionName)) {
                    // setColor also replaces alpha, so setAlpha must come after it; both branches
                    // reset color, alpha, bold and size because this one paint carries state over
                    // from the previous letter.
                    mTextPaint.setColor(Color.WHITE);
                    mTextPaint.setAlpha(255);
                    mTextPaint.setFakeBoldText(true);

                    mTextPaint.setTextSize(scaledWidth / 2f);

                    String sect = section[i].toUpperCase();

                    // The baseline sits at the bottom of row i: with top padding 10, sy 5 and row
                    // height 20, letter i = 2 lands at 10 + 5 + 3 × 20 = 75.
                    c.drawText(sect, scrollerX + mTextPaint.getTextSize() / 2f,
                            mRecyclerView.getPaddingTop() + scrollerY +
                                    (i + 1) * scaledHeight,
                            mTextPaint);
                    mTextPaint.setTextSize(scaledWidth);

                    // The bullet uses the full scaledWidth size and sits left of the letter by a
                    // third of that size and a third of a row lower.
                    c.drawText("\u2022", scrollerX - mTextPaint.getTextSize() / 3f,
                            mRecyclerView.getPaddingTop() + scrollerY +
                                    (i + 1) * scaledHeight + scaledHeight / 3f,
                            mTextPaint);
                } else {
                    mTextPaint.setColor(mContext.getResources().getColor(R.color.merlin_green));
                    mTextPaint.setAlpha(200);
                    mTextPaint.setFakeBoldText(false);

                    mTextPaint.setTextSize(scaledWidth / 2f);

                    c.drawText(section[i].toUpperCase(),
                            scrollerX + mTextPaint.getTextSize() / 2f,
                            mRecyclerView.getPaddingTop() + scrollerY +
                                    (i + 1) * scaledHeight,
                            mTextPaint);
                }
            }
        }
    }
}
