/*
 * Adds sticky section headers on top of BirdItemAdapter for the StickyHeaderAdapter decoration.
 * The decoration calls getHeaderId for each position to group rows, creates header views with
 * onCreateHeaderViewHolder and fills them through onBindHeaderViewHolder. onBindHeaderViewHolder
 * takes its text from the subclass's getTitle. Each subclass defines its grouping by supplying
 * both getHeaderId and getTitle, which should agree.
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;

import java.util.Date;

import timber.log.Timber;

abstract class BirdItemAdapterWithStickyHeader extends BirdItemAdapter implements StickyHeaderAdapter<BirdItemAdapterWithStickyHeader.HeaderHolder> {

    private LayoutInflater mInflater;

    BirdItemAdapterWithStickyHeader(Activity activity, Date barchartDate) {
        super(activity, barchartDate);

        // Built from the activity context that the base constructor stored.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public abstract long getHeaderId(int position);

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        Timber.d("onCreateHeaderViewHolder()");

        View view = mInflater.inflate(R.layout.explore_birds_sticky_header, parent, false);

        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        ExploreBirdsItem bird = getItem(position);
        Timber.d("onBindHeaderViewHolder(): bird = %s", bird);
        // For placeholder items or items without bird data, the header keeps the text from its
        // last binding.
        if (bird != null && bird.getBird() != null) {
            String title = getTitle(bird);
            Timber.d("onBindHeaderViewHolder(): title = %s", title);
            viewholder.header.setText(title);
        }
    }

    protected abstract String getTitle(ExploreBirdsItem bird);

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView header;

        HeaderHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header_text);
        }
    }
}
