/*
 * Shows the user's life list as swipeable rows, each with a sequence number and a line built from
 * the sighting date and location, on top of the shared bird row adapter. Rows are created from the
 * lifelist_item layout and filled in MyViewHolder.bindTo. A single ViewBinderHelper is shared by
 * every row, keyed by species code. Taps on the revealed edit button go to the host activity when
 * it implements EditObsClickListener, and taps on the row body go to the inherited bird click
 * listener.
 */
package com.labs.merlinbirdid.app.lifelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.BirdItemAdapter;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.widget.swipetoreveal.SwipeRevealLayout;
import com.labs.merlinbirdid.widget.swipetoreveal.ViewBinderHelper;

import timber.log.Timber;

public class LifelistItemAdapter extends BirdItemAdapter {
    private final ViewBinderHelper mViewBinderHelper = new ViewBinderHelper();
    private EditObsClickListener mEditObsClickListener;

    public LifelistItemAdapter(Activity activity) {
        super(activity, null);
        // The edit listener is set only when the activity implements the interface; otherwise it
        // stays null and the edit button's click is ignored in bindTo.
        if (activity instanceof EditObsClickListener) {
            mEditObsClickListener = (EditObsClickListener) activity;
        }
    }


    @Override
    public BirdItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.d("onCreateViewHolder()");
        // Inflate the layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lifelist_item, parent, false);

        // Return a new holder instance
        return new MyViewHolder(itemView);
    }

    @Override
    protected boolean shouldAddLifelistIcon(ExploreBirdsItem bird) {
        return false;
    }

    /**
     * Callback for the edit button revealed by swiping a row; receives the bird bound to that row.
     */
    public interface EditObsClickListener {
        void onEditObsClick(ExploreBirdsItem bird);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    private class MyViewHolder extends BirdItemAdapter.ViewHolder {
        TextView tvLifelistInfo;
        TextView tvSeqNumber;
        FrameLayout buttonEdit;
        SwipeRevealLayout swipelayout;
        ConstraintLayout container;

        MyViewHolder(View itemView) {
            super(itemView);

            // Clears any click listener on the row root, so taps are handled only by the container
            // listener set in bindTo.
            itemView.setOnClickListener(null);
            tvLifelistInfo = (TextView) itemView.findViewById(R.id.lifelist_info);
            tvSeqNumber = (TextView) itemView.findViewById(R.id.lifeListSeqNumber);
            buttonEdit = (FrameLayout) itemView.findViewById(R.id.edit);
            swipelayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipelayout);
            container = (ConstraintLayout) itemView.findViewById(R.id.item_container);
        }

        @Override
        protected void bindTo(final ExploreBirdsItem bird) {
            super.bindTo(bird);
            tvLifelistInfo.setText(getLifelistInfo(bird));
            tvSeqNumber.setText(bird.getLifelistSeqNumber());

            // Each bind registers this row's swipe layout under the bird's species code and then
            // asks for that key to be closed, with only one row allowed open at once.
            mViewBinderHelper.setOpenOnlyOne(true);
            mViewBinderHelper.bind(swipelayout, bird.getSpeciesCode());
            mViewBinderHelper.closeLayout(bird.getSpeciesCode());

            buttonEdit.setOnClickListener(v -> {
                if (mEditObsClickListener != null) {
                    mEditObsClickListener.onEditObsClick(bird);
                }
            });

            container.setOnClickListener(v -> {
                // The listener is inherited from the parent adapter and may be null;
                // getAdapterPosition is read at tap time, not at bind time.
                if (mBirdClickListener != null) {
                    mBirdClickListener.onBirdClick(bird, getAdapterPosition());
                }
            });
        }

        private String getLifelistInfo(ExploreBirdsItem bird) {
            // With a date, both date and location go through the lifelist_info_data format string;
            // without one, only the location name is shown, which may itself be null.
            if (bird.getLifelistDate() != null) {
                return String.format(mContext.getString(R.string.lifelist_info_data), bird.getLifelistDate(), bird.getLifelistLocationName());
            }
            return bird.getLifelistLocationName();
        }

        @Override
        protected void clear() {
            // Also empties the info text so a recycled row doesn't show the previous bird's
            // details.
            super.clear();
            tvLifelistInfo.setText(null);
        }
    }
}
