/*
 * Binds paged explore bird items into list rows that show a common name with abundance and
 * life-list icons, an optional scientific name, a yearly frequency bar chart and a thumbnail. The
 * paging base class compares incoming pages with DIFF_CALLBACK. onBindViewHolder then fetches each
 * item and either fills the row through ViewHolder.bindTo or, when the item is still a null
 * placeholder, resets it with clear. The constructor takes the click listener from the activity
 * when the activity implements BirdItemClickListener, and reads the scientific-name preference
 * once. Subclasses hook in through shouldAddLifelistIcon and setTextContainerRightMargin.
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.lifelist.LifelistTagUtil;
import com.labs.merlinbirdid.frequency.v2.AbundanceTagUtil;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.MerlinImageLoader;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.util.Thumbnail;
import com.labs.merlinbirdid.util.ThumbnailManager;
import com.labs.merlinbirdid.widget.barchart.BarchartFrequencyDataAdapter;
import com.labs.merlinbirdid.widget.barchart.YearBarchartView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class BirdItemAdapter extends PagedListAdapter<ExploreBirdsItem, BirdItemAdapter.ViewHolder> {

    /**
     * Callback for row taps; it receives the bound item and the adapter position at the moment of
     * the click.
     */
    public interface BirdItemClickListener {

        void onBirdClick(ExploreBirdsItem exploreBirdsItem, int position);
    }

    protected Context mContext;
    private final boolean mShowSciName;

    protected BirdItemClickListener mBirdClickListener;

    /**
     * Date handed to every bar chart adapter; when it is null, bar charts are hidden on every row.
     */
    private Date mBarchartDate;

    /**
     * Rows count as the same bird when their species codes match. The common name, abundance and
     * observation date are compared as content, so items that match on all are not rebound.
     */
    private static final DiffUtil.ItemCallback<ExploreBirdsItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<ExploreBirdsItem>() {

        @Override
        public boolean areItemsTheSame(@NonNull ExploreBirdsItem oldBird, @NonNull ExploreBirdsItem newBird) {
            Timber.d("areItemsTheSame()");
            return StringUtils.equals(oldBird.getSpeciesCode(), newBird.getSpeciesCode());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ExploreBirdsItem oldBird, @NonNull ExploreBirdsItem newBird) {
            Timber.d("areContentsTheSame()");
            // Both items must carry a non-null getBird(), since its observation date is read
            // directly. A change in that date, such as a species gaining an observation, marks the
            // row for rebinding so its life-list icon updates.
            return StringUtils.equals(oldBird.getCommonName(), newBird.getCommonName())
                    && Objects.equals(oldBird.getAbundance(), newBird.getAbundance())
                    && Objects.equals(oldBird.getBird().getObsDt(), newBird.getBird().getObsDt());
        }
    };

    public BirdItemAdapter(Activity activity, Date barchartDate) {
        super(DIFF_CALLBACK);

        mContext = activity;
        // When the activity does not implement the interface, the listener stays null and taps do
        // nothing, because bindClickListener checks for null.
        if (activity instanceof BirdItemClickListener) {
            mBirdClickListener = (BirdItemClickListener) activity;
        }

        mBarchartDate = barchartDate;
        // Read only here, so rows bound after the setting changes keep the old value until a new
        // adapter is built.
        mShowSciName = SharedPreferenceHelper.getDisplayScientificNameFlag();
    }

    @NonNull
    @Override
    public BirdItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Timber.d("onCreateViewHolder()");

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_birds_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BirdItemAdapter.ViewHolder holder, int position) {
        Timber.v("onBindViewHolder(): %d", position);

        // Runs before the item lookup, so placeholder rows get the subclass margin as well.
        setTextContainerRightMargin(holder.textContainer);

        ExploreBirdsItem bird = getItem(position);
        Timber.v("onBindViewHolder(): bird = %s", bird);
        // A null item is a placeholder for a page not loaded yet.
        if (bird != null) {
            holder.bindTo(bird);
        }
        else {
            holder.clear();
        }
    }

    /**
     * Each icon is attached by appending " x" and spanning the ImageSpan over only the final "x",
     * so that letter is drawn as the icon and the space separates it from the text. Example: for
     * "Wren" (4 chars), the append makes the length 6 and the span covers index 5 to 6.
     */
    private SpannableStringBuilder getCommonNameText(ExploreBirdsItem bird) {
        SpannableStringBuilder builder = new SpannableStringBuilder(bird.getCommonName());

        if (bird.getAbundance() != null) {
            ImageSpan abundanceIcon = AbundanceTagUtil.getAbundanceIcon(bird.getAbundance(), mContext);

            // When no icon exists for this abundance, nothing is appended.
            if (abundanceIcon != null) {
                builder.append(" x");
                builder.setSpan(abundanceIcon, builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        if (shouldAddLifelistIcon(bird)) {
            builder.append(" x");
            builder.setSpan(LifelistTagUtil.getLifelistIcon(), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Items with an observation date count as on the life list; subclasses may override this rule.
     */
    protected boolean shouldAddLifelistIcon(ExploreBirdsItem bird) {
        return bird.getBird().getObsDt() != null;
    }


    /**
     * No-op in the base class; the sticky-header subclasses override it to set a right margin for
     * their mode.
     */
    protected void setTextContainerRightMargin(LinearLayout view) {
        // do nothing.
    }


    /**
     * Holds the row's views. The bar chart may be absent from the layout, which bindTo checks for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView commonName;
        TextView scientificName;
        ImageView thumbnail;
        YearBarchartView barchart;
        LinearLayout textContainer;

        protected ViewHolder(@NonNull View itemView) {
            super(itemView);

            commonName = itemView.findViewById(R.id.tv_common_name);
            scientificName = itemView.findViewById(R.id.tv_scientific_name);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            barchart = itemView.findViewById(R.id.barchart);
            textContainer = itemView.findViewById(R.id.textContainer);
        }

        protected void bindTo(ExploreBirdsItem bird) {
            commonName.setText(getCommonNameText(bird));
            Timber.d("bindTo(): %s - %s", commonName.getText(), bird.getBird().getObsDt());

            // The text is set only when shown, so a hidden view may still hold text from an
            // earlier binding.
            if (mShowSciName) {
                scientificName.setText(bird.getScientificName());
                scientificName.setVisibility(View.VISIBLE);
            }
            else {
                scientificName.setVisibility(View.GONE);
            }

            if (barchart != null) {
                if (bird.getYearFrequency() != null && mBarchartDate != null) {
                    BarchartFrequencyDataAdapter barchartData = new BarchartFrequencyDataAdapter(bird.getYearFrequency(), mBarchartDate);
                    barchart.setAdapter(barchartData);
                    barchart.setVisibility(View.VISIBLE);
                }
                else {
                    barchart.setVisibility(View.GONE);
                }
            }

            bindThumbnail(bird);
            bindClickListener(bird);
        }

        /**
         * The position is read at click time through getAdapterPosition rather than captured at
         * bind time, so it reflects any moves since binding.
         */
        private void bindClickListener(ExploreBirdsItem bird) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBirdClickListener != null) {
                        mBirdClickListener.onBirdClick(bird, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * A file flagged as a thumbnail is drawn with MATRIX and an identity matrix, which means
         * unscaled from the top-left corner. Other files are stretched to the view with FIT_XY. A
         * missing or absent file falls back to the placeholder logo.
         */
        void bindThumbnail(ExploreBirdsItem bird) {
            Thumbnail thumb = ThumbnailManager.getInstance().getThumbnail(new Bird(bird.getBird()));
            if (thumb.getFile() != null && thumb.getFile().exists()) {
                thumbnail.setScaleType(thumb.isThumbnail() ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.FIT_XY);
                if (thumb.isThumbnail()) {
                    thumbnail.setImageMatrix(new Matrix());
                }
                MerlinImageLoader.displayImage(thumbnail, thumb.getFile());
            }
            else {
                setMissingImage();
            }
        }

        /**
         * Puts a recycled row into a loading state. The click listener is removed so a placeholder
         * row does nothing when tapped.
         */
        protected void clear() {
            Timber.d("clear()");

            commonName.setText(mContext.getString(R.string.explore_birds_bird_loading));
            scientificName.setText(null);
            setMissingImage();
            itemView.setOnClickListener(null);
            barchart.setVisibility(View.GONE);
        }

        /**
         * FIT_CENTER replaces any MATRIX or FIT_XY scale left over from bindThumbnail, so the logo
         * is centered.
         */
        private void setMissingImage() {
            thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.get().load(R.drawable.logo_missing_content).into(thumbnail);
        }
    }
}
