/*
 * A ViewPager adapter over a list of ImageTileItem, taken either from a Bird or from a list passed
 * in directly. The mode string, compared case-insensitively, picks the page layout. "start_bird"
 * and "broswe_bird" show a thumbnail with an optional plumage label, and tapping one opens
 * BirdZoomGestureActivity at that page. "zoom_bird" shows a TouchImageView, and tapping it calls
 * handleCallback on the Context if the Context implements CallBackHandler. Each page's position is
 * stored as a view tag and read back when the page is clicked.
 */
package com.labs.merlinbirdid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.labs.merlinbirdid.app.BirdZoomGestureActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.TouchImageView;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.ImageTileItem;
import com.labs.merlinbirdid.util.MerlinImageLoader;
import com.labs.merlinbirdid.widget.ImageTileView;

import java.io.File;
import java.util.ArrayList;

public class ImageGalleryAdapter extends PagerAdapter
{
	private final Context mContext;

	private ArrayList<ImageTileItem> mImageTiles = new ArrayList<ImageTileItem>();

	private int mImageTileWidth;
	private int mImageTileHeight;
	private LayoutInflater mInflater = null;
	private String mMode;
	private OnZoomImageListener mZoomImageListener;
	private Bird mBird;

	
	
	public ImageGalleryAdapter(Context context, Bird bird, String mode)
	{
		mContext = context;
		mBird = bird;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMode = mode;
		// Takes the bird's tile list by cast, so getImageTileItems must return an ArrayList; mBird
		// is kept for the zoom intent in start_bird mode.
		mImageTiles = (ArrayList<ImageTileItem>) bird.getImageTileItems();
	}
	
	public ImageGalleryAdapter(Context context, ArrayList<ImageTileItem> imageTiles, String mode)
	{
		mContext = context;
		mImageTiles = imageTiles;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMode = mode;

		mImageTileHeight = context.getResources().getDimensionPixelSize(R.dimen.grp_image_gallery_height);
	}

	@Override
	public int getCount() 
	{
		return mImageTiles == null ? 0 : mImageTiles.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		// instantiateItem returns the page view itself as the key object, so identity is the match
		// test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		View parentView = null;
		if (mMode.equalsIgnoreCase("start_bird") || mMode.equalsIgnoreCase("broswe_bird")) 
		{
			ImageTileView imageTile = (ImageTileView) mInflater.inflate(
					R.layout.image_tile, null);

			ImageView imageView = (ImageView) imageTile
					.findViewById(R.id.iv_bigthumnail);
			
			TextView tvPlumageType = (TextView) imageTile.findViewById(R.id.tv_plumagetype);

			final String plumageDescName = mImageTiles.get(position).getPlumageDescName();
			// The label is shown only for a non-empty plumage name; otherwise its visibility is
			// left as the layout defines it.
			if (!TextUtils.isEmpty(plumageDescName))
			{
				tvPlumageType.setVisibility(View.VISIBLE);
				tvPlumageType.setText(plumageDescName);
			}

			MerlinImageLoader.displayImage(
					imageView, new File(mImageTiles.get(position).getImagePath()));

			parentView = imageTile;
		}
		else if(mMode.equalsIgnoreCase("zoom_bird")) 
		{
			ImageTileView zoomImageTile = (ImageTileView) mInflater.inflate(
					R.layout.zoom_view, null);
			TouchImageView zoomView = (TouchImageView)zoomImageTile
					.findViewById(R.id.iv_zoombird); 
			MerlinImageLoader.displayImage(
					zoomView,
					new File(mImageTiles.get(position).getImagePath()));


			zoomView.setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(mContext != null && mContext instanceof CallBackHandler)
							{
								((CallBackHandler)mContext).handleCallback();
							}
							
						}
					});
			
			parentView = zoomImageTile;
		}
		
		if(parentView != null)
		{
			parentView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(mMode.equalsIgnoreCase("start_bird") || mMode.equalsIgnoreCase("broswe_bird"))
					{
						// The position tag stored below is read back when the page is clicked, so
						// the zoom screen opens at the tapped image, for example index 2 for the
						// third tile.
						int index = (Integer) v.getTag(R.id.BIRD_INT_KEY);
						startZoomImage(index);
					}
				}
			});
		}

		parentView.setTag(R.id.BIRD_INT_KEY, position);

		container.addView(parentView);
		
		return parentView;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) 
	{
		if (container != null)
		{
			// Removes the same view that instantiateItem added and returned.
			container.removeView((View) object);
		}
    }
	
	public interface CallBackHandler
	{
		public void handleCallback();
	}
	
	private void startZoomImage(int currentPosition) 
	{
		Intent zoomIntent = new Intent(mContext, BirdZoomGestureActivity.class);
		
		// In start_bird mode the whole Bird is passed as a Parcelable; in any other mode the tile
		// list itself is passed, so the zoom screen receives its images either way.
		if (mMode != null && mMode.equalsIgnoreCase("start_bird"))
		{
			zoomIntent.putExtra("BIRD", (Parcelable)mBird);
			zoomIntent.putExtra("module_type", mMode);
			zoomIntent.putExtra("current_position_key", currentPosition);
		}
		else
		{
			zoomIntent.putExtra("IMAGETILE", mImageTiles);
			zoomIntent.putExtra("module_type", mMode);
			zoomIntent.putExtra("current_position_key", currentPosition);
		}
		
		mContext.startActivity(zoomIntent);
		
		// The listener is told after the activity has been started, with the same position that
		// was put in the intent.
		if(mZoomImageListener != null)
		{
			mZoomImageListener.onZoomImage(currentPosition);
		}

	}
	
	public void setOnZoomImageListener(OnZoomImageListener listener)
	{
		mZoomImageListener = listener;
	}
	
	public interface OnZoomImageListener
	{
		public void onZoomImage(int currentPosition);
	}
}
