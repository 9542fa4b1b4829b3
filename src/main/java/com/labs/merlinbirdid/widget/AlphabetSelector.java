/*
 * Draws A to Z down the right edge and, when a touch lands in that column, maps the touched row to
 * a letter index, asks the adapter's indexer for that letter's first item and scrolls the ListView
 * there. scaleX and indexSize are set only in onDraw, so before the first draw every touch counts
 * as inside the column. setListView must be called before any touch, once the list has an adapter
 * implementing IBirdSectionIndexer.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.IBirdSectionIndexer;

/**
 * Sidebar to make fast scroll through a list by letter
 */
public class AlphabetSelector extends View{
	
	public static final int INVALID_POSITION = -1;
	private Context mContext;
	public static char[] ALPHABET = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
	private float scaledWidth;
	private static int indWidth = 20;
	private Paint paint;
	private int indexSize;
	private float scaleX;
	private ListView list;
	private IBirdSectionIndexer selectionIndexer = null;
	private boolean clickedSelector = false;
	
	public AlphabetSelector(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public AlphabetSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public AlphabetSelector(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    mContext = context;
	    init();
	}

	
	public void setListView(ListView _list) {
		list = _list;
		// An adapter that does not implement IBirdSectionIndexer throws ClassCastException here.
		selectionIndexer = (IBirdSectionIndexer)list.getAdapter();
	}

	private void init() {
		setBackgroundColor(getResources().getColor(android.R.color.white));
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.alphabet_text_color));
		paint.setTextSize(getResources().getDimension(R.dimen.alphabet_text_size));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Example: density 2 gives a 40 px column, and a 100 px wide view without right padding
		// puts its left edge, scaleX, at 60.
		scaledWidth = indWidth * getSizeInPixel(mContext);
		scaleX = getWidth() - getPaddingRight() - scaledWidth;
		// Integer division: 520 px of usable height gives 20 px rows, with letter i's baseline at
		// paddingTop + 20*(i+1).
		indexSize = (getHeight() - getPaddingTop() - getPaddingBottom()) / ALPHABET.length;
		for (int i = 0; i < ALPHABET.length; i++) {
			String c = "" + ALPHABET[i];
			canvas.drawText(c, (scaleX + paint.getTextSize() / 2), (int) (getPaddingTop() + (indexSize * (i + 1))), paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final float x = event.getX();
		final int action = event.getAction();
		int position = 0;

		switch (action) {

			case MotionEvent.ACTION_DOWN:
				if (x < scaleX) {
					return super.onTouchEvent(event);
				}
				// Example: with 20 px rows and no top padding, y = 45 gives floor(2.25) = 2,
				// letter C; the next two lines clamp the result to A..Z.
				position = (int) Math.floor((event.getY() - getPaddingTop()) / indexSize);
				position = Math.max(0, position);
				position = Math.min(ALPHABET.length - 1, position);
				position = selectionIndexer.getBirdPositionSection(position, "alphabet");
				// The indexer returns INVALID_POSITION for a letter with no items, and the list is
				// then left where it is.
				if (position == INVALID_POSITION) break;
				// Stays true until a caller clears it with setClickedSelector(false).
				setClickedSelector(true);
				list.setSelection(position);
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (x < scaleX) {
					return super.onTouchEvent(event);
				}
				position = (int) Math.floor((event.getY() - getPaddingTop()) / indexSize);
				position = Math.max(0, position);
				position = Math.min(ALPHABET.length - 1, position);
				position = selectionIndexer.getBirdPositionSection(position, "alphabet");
				if (position == INVALID_POSITION) break;
				setClickedSelector(true);
				list.setSelection(position);
				break;

		}
		return true;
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
