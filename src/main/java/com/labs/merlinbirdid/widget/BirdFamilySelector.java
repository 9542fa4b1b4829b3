/*
 * Image sidebar split into 14 equal horizontal bands, one per family group. A touch at the right
 * edge maps its band to a group index, asks the adapter's indexer for that group's first list
 * position and scrolls the ListView there. onSizeChanged must have run before touches, since it
 * sets both the band height and the column edge, and setListView supplies the list and the
 * indexer.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.labs.merlinbirdid.util.IBirdSectionIndexer;

public class BirdFamilySelector extends ImageView {
	private Context mContext;
	private static int NO_OF_IMAGE_FRAME = 14;
	/**
	 * One entry per band; its length bounds the valid band index in onTouchEvent.
	 */
	public static Integer[] groupIDs = {1,14,20,39,38,70,45,46,114,154,172,181,187,191};
	private float scaledWidth;
	int indWidth = 20;
	private float scaleX;
	private ListView list;
	private IBirdSectionIndexer birdSectionIndexer;
	int birdImgFrameHeight;
	private boolean clickedSelector = false;
	
	private static final String TAG = "BirdFamilySelector";
	
	
	public BirdFamilySelector(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public BirdFamilySelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		getLayoutParams();
		init();
	}

	public BirdFamilySelector(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    mContext = context;
	    init();
	}

	
	public void setListView(ListView _list) {
		list = _list;
		// The adapter must implement IBirdSectionIndexer or this cast throws.
		birdSectionIndexer = (IBirdSectionIndexer)list.getAdapter();
	}

	private void init() {
		setBackgroundColor(getResources().getColor(android.R.color.white));
		scaledWidth = indWidth * getSizeInPixel(mContext);
		scaleX = getWidth() - getPaddingBottom() - scaledWidth;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		final int action = event.getAction();

		switch (action) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (x < scaleX) {
					return super.onTouchEvent(event);
				}
				// Both paddings are subtracted before dividing: with 50 px bands and no padding, y
				// = 120 gives floor(2.4) = 2, the third group.
				int position = (int) Math.floor((event.getY()
						- getPaddingTop() - getPaddingBottom()) / birdImgFrameHeight);
				if (birdSectionIndexer != null) {
					if (position < groupIDs.length && position >= 0) {
						position = birdSectionIndexer.getBirdPositionSection(position, "bird_family");
						// Negative results or positions beyond the list's item count leave the
						// list unchanged.
						if (position > -1 && position < list.getCount()) {
							setClickedSelector(true);
							list.setSelection(position);
						}
					}
				} 
				break;

		}
		return true;
}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division: a 700 px tall view gives 50 px bands.
		birdImgFrameHeight = (int) Math.floor(h/NO_OF_IMAGE_FRAME);
		scaleX = w - getPaddingRight() - scaledWidth;
	}
	
	private static float getSizeInPixel(Context ctx) {
		
		float width = ctx.getResources().getDisplayMetrics().density;
		
		return width;
	}
	public boolean isClickedSelector() {
		return clickedSelector;
	}

	public void setClickedSelector(boolean clickedSelector) {
		this.clickedSelector = clickedSelector;
	}

}
