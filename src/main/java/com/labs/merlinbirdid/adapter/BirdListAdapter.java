/*
 * Supplies list rows for a list of birds. getView inflates or reuses a row, caches its child views
 * in a ViewHolder kept as the row's tag, then fills in the image, the common name and, optionally,
 * the scientific name. getCommonNameText builds the common name as spannable text, drawing small
 * icons in place of placeholder characters for rarity and lifelist status. Whether rarity icons
 * appear is fixed at construction, but the scientific-name setting is read again for every row.
 */
package com.labs.merlinbirdid.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.lifelist.LifelistTagUtil;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.frequency.v2.AbundanceTagUtil;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.MerlinImageLoader;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class BirdListAdapter extends ArrayAdapter<Bird> {

    Context context;
    private final LayoutInflater layoutInflater;
    private int resourceId;
    /**
     * When false, no rarity icon is appended, though the lifelist icon still can be.
     */
    private boolean mShowAbundanceTag;
    private String mCommonNameLocale;

    /**
     * The list passed as juice goes straight to ArrayAdapter, which serves getItem; resourceId is
     * the row layout inflated in getView and must contain the four view ids that ViewHolder looks
     * up.
     */
    public BirdListAdapter(Context context, int resourceId, ArrayList<Bird> juice, boolean showAbundanceTag) {
        super(context, resourceId, juice);
        mShowAbundanceTag = showAbundanceTag;
        this.resourceId = resourceId;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        mCommonNameLocale = LanguageManager.getCommonNameLocaleString(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Bird bird = getItem(position);
        final ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if(convertView == null) {
            convertView = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row skip findViewById on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.greenArrow.setVisibility(View.VISIBLE);

        // set bird image
        File file = FileUtil.getBirdImage(bird, context);
        // When FileUtil finds no image for the bird, a placeholder drawable is loaded instead, so
        // a recycled row does not keep the previous bird's picture.
        if(file != null) {
            MerlinImageLoader.displayImage(holder.birdImage, file);
        } else {
            Picasso.get().load(R.drawable.logo_missing_content).into(holder.birdImage);
        }
        holder.birdName.setText(getCommonNameText(bird));

        // Read on each bind, so a change to the preference shows as rows are next drawn; GONE lets
        // the row close up the empty line.
        boolean showScientificName = SharedPreferenceHelper.getDisplayScientificNameFlag();
        if(showScientificName) {
            holder.scientificName.setText(bird.getScientificName());
            holder.scientificName.setVisibility(View.VISIBLE);
        } else {
            holder.scientificName.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        final TextView scientificName;
        final TextView birdName;
        final ImageView birdImage;
        final ImageView greenArrow;

        ViewHolder(View view) {
            scientificName = (TextView) view.findViewById(R.id.tv_browse_birds_item_scientificName);
            birdName = (TextView) view.findViewById(R.id.tv_comname);
            birdImage = (ImageView) view.findViewById(R.id.iv_bird);
            greenArrow = (ImageView) view.findViewById(R.id.iv_green_arrow);
        }

    }

    /**
     * Each tag is added by appending " x" and covering only the final x with an ImageSpan, so the
     * space separates the icon from the text. Example: "Robin" has length 5, and after appending
     * it is "Robin x" with length 7, so the span covers 6 to 7.
     */
    private SpannableStringBuilder getCommonNameText(Bird bird) {
        SpannableStringBuilder str = new SpannableStringBuilder(bird.getCommonName());
        // Append abundance tag for rare or uncommon species
        if (mShowAbundanceTag) {
            // Rare is checked first, so a bird flagged both rare and uncommon gets only the rare
            // icon; if no span comes back, nothing is appended.
            if (bird.isRare()) {
                ImageSpan span = AbundanceTagUtil.getAbundanceIcon(ExploreBirdsItem.Abundance.RARE, context);
                if (span != null) {
                    str.append(" x");
                    str.setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else if (bird.isUncommon()) {
                ImageSpan span = AbundanceTagUtil.getAbundanceIcon(ExploreBirdsItem.Abundance.UNCOMMON, context);
                if (span != null) {
                    str.append(" x");
                    str.setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }

        // Append lifelist tag
        if (bird.getObsDt() != null) {
            str.append(" x");
            str.setSpan(LifelistTagUtil.getLifelistIcon(), str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return str;
    }
}
