/*
 * Groups explore birds alphabetically. The title is the upper-cased first letter of the common
 * name, and that letter's character code is the header id, so names starting with the same letter
 * share one header. Rows also get an alphabetic-specific right margin for the text container.
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.app.Activity;
import android.widget.LinearLayout;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

class BirdItemByNameAdapter extends BirdItemAdapterWithStickyHeader {

    BirdItemByNameAdapter(Activity activity, Date barchartDate) {
        super(activity, barchartDate);
    }

    @Override
    public long getHeaderId(int position) {
        Timber.d("getHeaderId(): position = %d", position);

        // Example: "eagle" gives title "E", and 'E' becomes id 69. Because the title is
        // upper-cased first, "eagle" and "Egret" share id 69. Placeholder rows get -1.
        ExploreBirdsItem bird = getItem(position);
        if (bird != null) {
            String title = getTitle(bird);

            // Using as number the first letter of the common name
            // i.e: E (for eagle), G (for grackle)
            return title.charAt(0);
        }
        return -1L;
    }

    @Override
    protected String getTitle(ExploreBirdsItem bird) {
        return StringUtils.upperCase(StringUtils.left(bird.getCommonName(), 1));
    }

    @Override
    protected void setTextContainerRightMargin(LinearLayout view) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Sets the right margin as a fixed side, where the family adapter sets the end margin.
            layoutParams.rightMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.barchart_view_margin_right_alphabetic);
            view.setLayoutParams(layoutParams);
        }
    }
}
