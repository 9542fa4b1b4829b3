/*
 * RelativeLayout subclass whose three constructors each keep the Context and look up the system
 * LayoutInflater; the shown code adds no children of its own.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class ImageTileView extends RelativeLayout{
	 private LayoutInflater mLayoutInflater;
	 private Context mContext;
	 
	 public ImageTileView(Context context) {
		super(context);
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ImageTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }
	 
	 /**
	  * The third argument is passed to RelativeLayout as the default style attribute.
	  */
	 public ImageTileView(Context context, AttributeSet attrs, int theme) {
		super(context,attrs,theme);
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
