/*
 * Groups explore birds under family headers. Each item's group id is its header id, and its group
 * name is the title, falling back to a localized "other" string when the name is blank. Rows in
 * this mode also get a family-specific right margin for the text container.
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.app.Activity;
import android.widget.LinearLayout;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

class BirdItemByFamilyAdapter extends BirdItemAdapterWithStickyHeader {

    BirdItemByFamilyAdapter(Activity activity, Date barchartDate) {
        super(activity, barchartDate);
    }

    @Override
    public long getHeaderId(int position) {
        ExploreBirdsItem bird = getItem(position);
        if (bird != null) {
            return bird.getGroupId();
        }
        // Placeholder rows all share header id -1.
        return -1L;
    }

    @Override
    protected String getTitle(ExploreBirdsItem bird) {
        return StringUtils.defaultIfBlank(bird.getBird().getGroupName(), mContext.getString(R.string.family_other));
    }

    @Override
    protected void setTextContainerRightMargin(LinearLayout view) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Uses the end margin, so right-to-left layouts put the gap on the left.
            layoutParams.setMarginEnd(view.getContext().getResources().getDimensionPixelSize(R.dimen.barchart_view_margin_right_family));
            view.setLayoutParams(layoutParams);
        }
    }
}
