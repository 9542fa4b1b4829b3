/*
 * A ListView adapter that shows one row per Bird, with two row layouts chosen by whether
 * BirdDataProvider reports the species as installed. Installed rows show a localized description,
 * an optional rarity tag, a sound button and a swipeable image gallery. Non-installed rows show a
 * placeholder text and a check-packs button. The adapter is the click listener for every control
 * in a row. Each control carries its Bird and row position as view tags, which onClick reads back
 * to save a sighting, open BirdDetailsActivity or report the bird to the check-packs listener.
 * Both listeners are found by testing whether the Context implements them.
 */
package com.labs.merlinbirdid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.labs.merlinbirdid.app.BirdDetailsActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.frequency.v2.AbundanceTagUtil;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.BirdCallHelper;
import com.labs.merlinbirdid.util.BirdDataProvider;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.widget.ImageGalleryContainer;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DetailViewListAdapter extends BaseAdapter implements View.OnClickListener
{
	/* Model */
	private ArrayList<Bird> birds;

	/* Configuration flags */
	private boolean mShowAbundanceTag;
	/**
	 * One flag per row, sized once from the list given to the constructor; getView indexes it by
	 * position, so it must be at least as long as the bird list.
	 */
	private final boolean[] mHighlightedPositions;

	/* Data providers */
	private final BirdDataProvider mBirdDataProvider = new BirdDataProvider();
	/**
	 * Read once at construction, so descriptions keep this locale for the adapter's lifetime even
	 * if the app language changes later.
	 */
	private final String mDeviceLocale = LanguageManager.getAppLocaleString();

	/* Listeners */
	private OnSaveSightingButtonListener mSaveSightingListener;
	private TabPagerAdapter.OnNonInstalledBirdClickListener mCheckBirdPacksListener;

	/* Context / state */
	private final Context mContext;
	private boolean mIsEbirdPreferredSavingMethod;

	/* Handlers */
	BirdCallHelper callHelper;

	/* Keys & constants */
	public static final String EXTRA_USER = "user";

	public DetailViewListAdapter(Context context, List<Bird> data,
	                             BirdCallHelper callHelper, boolean showAbundanceTag,
	                             UserData userData,
	                             boolean isEbirdPreferredSavingMethod)
	{
		mContext = context;
		mIsEbirdPreferredSavingMethod = isEbirdPreferredSavingMethod;
		// Listeners are optional: if the Context does not implement an interface, the field stays
		// null and the matching click is ignored in onClick.
		if (context instanceof OnSaveSightingButtonListener)
		{
			mSaveSightingListener = (OnSaveSightingButtonListener) context;
		}
		if (context instanceof TabPagerAdapter.OnNonInstalledBirdClickListener)
		{
			mCheckBirdPacksListener = (TabPagerAdapter.OnNonInstalledBirdClickListener) context;
		}

		this.mShowAbundanceTag = showAbundanceTag;

		if (data != null)
		{
			// The list is cast, not copied, so the caller must pass an ArrayList; later changes
			// the caller makes to it show up here on the next getView.
			this.birds = (ArrayList<Bird>)data;
			mHighlightedPositions = new boolean[data.size()];
		}
		else
		{
			mHighlightedPositions = null;
		}

		this.callHelper = callHelper;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so the ListView asks for no rows.
		return birds == null ? 0 : birds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return birds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return super.getDropDownView(position, convertView, parent);
	}

	private static final int VIEW_TYPE_INSTALLED_BIRD = 0;
	private static final int VIEW_TYPE_NON_INSTALLED_BIRD = 1;

	private boolean isBirdInstalled(Bird bird)
	{
		return mBirdDataProvider.isBirdInstalled(bird.getSpeciesCode());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		// Inflate the different layout views for installed or non-installed
		int viewType = getItemViewType(position);
		// ListView only hands back a convertView of the same view type, so a recycled view's tag
		// is a ViewHolder built for the matching layout.
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Get the view from inflater.
			if (viewType != VIEW_TYPE_INSTALLED_BIRD)
			{
				convertView = inflater.inflate(R.layout.detailview_item_non_installed_bird, parent, false);
			}
			else
			{
				convertView = inflater.inflate(R.layout.detailview_item, parent, false);
			}
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/*
		 * Now that the view is available, we can get the contents that we build
		 * into it.
		 */
		Bird bird = birds.get(position);
		viewHolder.tvComnName.setText(bird.getCommonName());

		// findViewById returns null when the inflated layout has no lifelist indicator, so this
		// guard lets both layouts share one holder.
		if (viewHolder.tvLifelistTag != null)
		{
			if (bird.getObsDt() != null)
			{
				viewHolder.tvLifelistTag.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.tvLifelistTag.setVisibility(View.GONE);
			}
		}

		// The preference is read on every bind, so toggling it takes effect as rows are rebound.
		if (SharedPreferenceHelper.getDisplayScientificNameFlag())
		{
			viewHolder.tvScientificName.setText(bird.getScientificName());
			viewHolder.tvScientificName.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.tvScientificName.setVisibility(View.GONE);
		}

		if (viewType != VIEW_TYPE_INSTALLED_BIRD)
		{
			final String birdNotInstalledString = mContext.getString(R.string.bird_not_installed);
			if (mShowAbundanceTag)
			{
				if (bird.isRare())
				{
					AbundanceTagUtil.setDescriptionWithTag(
							viewHolder.tvBirdDetails,
							viewHolder.tvRarityTag,
							birdNotInstalledString,
							ExploreBirdsItem.Abundance.RARE,
							mContext);
				}
				else if (bird.isUncommon())
				{
					AbundanceTagUtil.setDescriptionWithTag(
							viewHolder.tvBirdDetails,
							viewHolder.tvRarityTag,
							birdNotInstalledString,
							ExploreBirdsItem.Abundance.UNCOMMON,
							mContext);
				}
				else
				{
					// The rarity tag is hidden explicitly because a recycled row may still show
					// the tag of a rare or uncommon bird bound earlier.
					viewHolder.tvRarityTag.setVisibility(View.GONE);
					viewHolder.tvBirdDetails.setText(birdNotInstalledString);
				}
			}
			else
			{
				viewHolder.tvRarityTag.setVisibility(View.GONE);
				viewHolder.tvBirdDetails.setText(birdNotInstalledString);
			}

			//check pack button
			viewHolder.checkPacks.setOnClickListener(this);
			// Stores the Bird so that the check_packs branch of onClick can read it back.
			viewHolder.checkPacks.setTag(R.id.BIRD_INT_KEY, bird);
		}
		else //VIEW_TYPE_INSTALLED_BIRD
		{
			// Get localized description
			if (position < birds.size())
			{
				String birdDescription = mBirdDataProvider.getBirdDescription(bird.getSpeciesCode(), mDeviceLocale);

				if (mShowAbundanceTag)
				{
					if (bird.isRare())
					{
						AbundanceTagUtil.setDescriptionWithTag(
								viewHolder.tvBirdDetails,
								viewHolder.tvRarityTag,
								birdDescription,
								ExploreBirdsItem.Abundance.RARE,
								mContext);
					}
					else if (bird.isUncommon())
					{
						AbundanceTagUtil.setDescriptionWithTag(
								viewHolder.tvBirdDetails,
								viewHolder.tvRarityTag,
								birdDescription,
								ExploreBirdsItem.Abundance.UNCOMMON,
								mContext);
					}
					else
					{
						viewHolder.tvRarityTag.setVisibility(View.GONE);
						viewHolder.tvBirdDetails.setText(birdDescription);
					}
				}
				else
				{
					viewHolder.tvRarityTag.setVisibility(View.GONE);
					viewHolder.tvBirdDetails.setText(birdDescription);
				}

				// Every clickable view gets both the Bird and its position, so onClick can build
				// the details intent no matter which of them was tapped.
				viewHolder.tvBirdDetails.setTag(R.id.BIRD_INT_KEY, bird);
				viewHolder.tvBirdDetails.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, position);
				viewHolder.details.setTag(R.id.BIRD_INT_KEY, bird);
				viewHolder.details.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, position);
				viewHolder.myBird.setTag(R.id.BIRD_INT_KEY, bird);
				viewHolder.myBird.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, position);
				viewHolder.myBird.setText(getMyBirdButtonLabel());
				viewHolder.tvComnName.setTag(R.id.BIRD_INT_KEY, bird);
				viewHolder.tvComnName.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, position);
				viewHolder.tvScientificName.setTag(R.id.BIRD_INT_KEY, bird);
				viewHolder.tvScientificName.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, position);
			}

			// Highlighted rows show the reversed volume icon; the position is kept as tag
			if (mHighlightedPositions[position])
			{
				viewHolder.soundImage.setImageResource(R.drawable.ic_volume_reversed);
			}
			else
			{
				viewHolder.soundImage.setImageResource(R.drawable.audiobutton_2x);
			}

			viewHolder.soundImage.setTag(R.id.POSITION_KEY, position);
			// The position tag set above is kept on the view, but onClick has no branch for this
			// view's id, so a tap falls through to the default case.
			viewHolder.soundImage.setOnClickListener(this);

			//This is My Bird button
			viewHolder.myBird.setOnClickListener(this);
			// Bird details
			viewHolder.details.setOnClickListener(this);
			viewHolder.tvBirdDetails.setOnClickListener(this);
			viewHolder.tvComnName.setOnClickListener(this);
			viewHolder.tvScientificName.setOnClickListener(this);

			//bird gallery
			final ImageGalleryAdapter galAdapter = new ImageGalleryAdapter(mContext, bird, "start_bird");
			// A new gallery adapter is built on every bind, so a recycled row's ViewPager drops
			// the previous bird's pages.
			configureViewPager(galAdapter, viewHolder, bird);
		}

		return convertView;
	}

	private void configureViewPager(
			ImageGalleryAdapter galAdapter,
			ViewHolder viewHolder,
			Bird bird)
	{
		// Sets up the row's gallery pager: it opens at the bird's start index, keeps every page in
		// memory and takes its size from BaseApplication. Index 0 of that size array is the pager
		// width and index 1 is the container height.
		final ViewPager viewPager = viewHolder.galImageTiles.getViewPager();

		viewPager.setAdapter(galAdapter);

		Timber.d("start index number %d", bird.getStartIndex());
		viewPager.setCurrentItem(bird.getStartIndex());
		// An offscreen limit equal to the page count keeps all pages alive, so swiping never
		// re-inflates an image.
		viewPager.setOffscreenPageLimit(galAdapter.getCount());
		viewPager.setPageMargin(10);
		viewPager.setClipChildren(false);

		int[] dimensions = BaseApplication.getViewPagerWidthAndHeight();
		viewPager.getLayoutParams().width = dimensions[0];
		viewHolder.galImageTiles.getLayoutParams().height = dimensions[1];

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.timb:
			{
				Bird bird = (Bird) view.getTag(R.id.BIRD_INT_KEY);
				// The tag was set in getView; a null listener makes the tap do nothing.
				if (mSaveSightingListener != null)
				{
					mSaveSightingListener.onSaveSightingClick(bird);
				}
				break;
			}

			case R.id.tv_comname:
			case R.id.tv_browse_birds_item_scientificName:
			case R.id.tv_birddetails:
			case R.id.btn_info:
			{
				Intent detailsViewIntent = new Intent(view.getContext(), BirdDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("BIRD", (Bird) view.getTag(R.id.BIRD_INT_KEY));
				bundle.putString("module_type", "start_bird");
				bundle.putBoolean("abundanceTag", mShowAbundanceTag);

				//add index of selected start bird to bundle
				Integer index = (Integer) view.getTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY);
				// The index is optional in the bundle: it is added only when the tapped view
				// carries a position tag.
				if (index != null)
				{
					Timber.d("onClick(): index = %d", index);
					bundle.putInt("indexSpeciesNavManager", index);
				}

				detailsViewIntent.putExtras(bundle);

				view.getContext().startActivity(detailsViewIntent);
				break;
			}

			case R.id.check_packs:
			{
				if (mCheckBirdPacksListener != null)
				{
					Bird bird = (Bird) view.getTag(R.id.BIRD_INT_KEY);
					// A missing Bird tag is skipped rather than passed to the listener.
					if (bird != null)
					{
						mCheckBirdPacksListener.onNonInstalledBirdClick(bird);
					}
				}
				break;
			}

			default:
				break;
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// Out-of-range positions, a null list and null entries all map to the non-installed
		// layout.
		if (birds != null && position < birds.size())
		{
			Bird bird = birds.get(position);
			if (bird != null && isBirdInstalled(bird))
			{
				return VIEW_TYPE_INSTALLED_BIRD;
			}
		}
		return VIEW_TYPE_NON_INSTALLED_BIRD;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must match the two VIEW_TYPE constants so ListView keeps a separate recycling pool for
		// each layout.
		return 2;
	}

	private int getMyBirdButtonLabel()
	{
		return R.string.this_is_my_bird_exclamation;
	}

	private static class ViewHolder
	{
		TextView myBird;
		ImageView details;
		ImageGalleryContainer galImageTiles;
		TextView tvBirdDetails;
		TextView tvComnName;
		TextView tvScientificName;
		TextView checkPacks;
		ImageView soundImage;
		TextView tvRarityTag;
		TextView tvLifelistTag;

		ViewHolder(View view)
		{
			myBird = (TextView) view.findViewById(R.id.timb);
			details = (ImageView) view.findViewById(R.id.btn_info);
			galImageTiles = (ImageGalleryContainer) view.findViewById(R.id.grp_img_gallery);
			tvBirdDetails = (TextView) view.findViewById(R.id.tv_birddetails);
			// Descriptions are capped at three lines and end with an ellipsis when truncated.
			tvBirdDetails.setMaxLines(3);
			tvBirdDetails.setEllipsize(TextUtils.TruncateAt.END);
			tvComnName = (TextView) view.findViewById(R.id.tv_comname);
			tvScientificName = (TextView) view.findViewById(R.id.tv_browse_birds_item_scientificName);
			checkPacks = (TextView) view.findViewById(R.id.check_packs);
			soundImage = (ImageView) view.findViewById(R.id.soundImage);
			tvRarityTag = (TextView) view.findViewById(R.id.tv_rarity_tag);
			tvLifelistTag = (TextView) view.findViewById(R.id.lifelist_indicator);
		}
	}

	public interface OnSaveSightingButtonListener
	{
		void onSaveSightingClick(Bird bird);
	}
}
