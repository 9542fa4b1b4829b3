/*
 * Builds the rare and uncommon markers shown beside bird text. getAbundanceDrawable maps an
 * abundance to its icon and returns null for any value other than RARE or UNCOMMON. When it
 * returns null, getAbundanceIcon returns no span and setDescriptionWithTag leaves both views
 * untouched.
 */
package com.labs.merlinbirdid.frequency.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;

public class AbundanceTagUtil {

    public static ImageSpan getAbundanceIcon(ExploreBirdsItem.Abundance abundance, Context context) {
        Drawable drawable = getAbundanceDrawable(abundance, context);
        if (drawable != null) {
            // The span draws using the drawable's bounds, which start empty, so they are set to
            // the icon's natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                @Override
                public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                    Drawable b = getDrawable();
                    canvas.save();

                    int transY;

                    Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                    // Puts the icon's bottom edge half the font descent above the line bottom. For
                    // example, bottom 60, icon height 40 and descent 10 give 60 - 40 - 5 = 15, so
                    // the icon spans 15 to 55.
                    transY = bottom - b.getBounds().bottom - fontMetricsInt.descent / 2;

                    canvas.translate(x, transY);
                    b.draw(canvas);
                    canvas.restore();

                }

            };
            return span;
        }
        return null;
    }

    public static void setDescriptionWithTag(TextView tvDescription, TextView tvTag, String description, ExploreBirdsItem.Abundance abundance, Context context) {
        Drawable d = getAbundanceDrawable(abundance, context);
        if (d != null) {
            String abundanceText = null;
            int color = Color.BLACK;
            // Only RARE or UNCOMMON can reach here, because the drawable is null for anything
            // else.
            switch(abundance) {
                case RARE:
                    abundanceText = context.getString(R.string.rare_string);
                    color = ContextCompat.getColor(context, R.color.rare_str_bg);
                    break;
                case UNCOMMON:
                    abundanceText = context.getString(R.string.uncommon_str);
                    color = ContextCompat.getColor(context, R.color.uncommon_str_bg);
                    break;
            }

            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(abundanceText);
            tvTag.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

            //measure the textview to know how big to make the leading margin of the
            // description view.
            tvTag.measure(0, 0);
            // Passing 0, 0 gives UNSPECIFIED specs, so the width is the tag's natural width with
            // its icon, plus the text_margin gap.
            int textMarginSize = tvTag.getMeasuredWidth()  + context.getResources().getDimensionPixelSize(R.dimen.text_margin);
            tvTag.setTextColor(color);

            SpannableStringBuilder ssb = new SpannableStringBuilder(description);
            // The span indents only the paragraph's first line, by textMarginSize, and later lines
            // start at 0. The description needs at least one character, or the span end of 1 is
            // out of range and throws.
            ssb.setSpan(new LeadingMarginSpan.Standard(textMarginSize,0), 0, 1, 0);
            tvDescription.setText(ssb);
        }
    }

    /**
     * A null abundance throws NullPointerException in the switch.
     */
    private static Drawable getAbundanceDrawable(ExploreBirdsItem.Abundance abundance, Context context) {
        Drawable drawable = null;
        switch(abundance) {
            case RARE:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_rare);
                break;
            case UNCOMMON:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_uncommon);
                break;
        }
        return drawable;
    }
}
