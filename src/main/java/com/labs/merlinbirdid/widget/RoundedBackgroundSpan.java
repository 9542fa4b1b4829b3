/*
 * Text span that paints its characters on a rounded rectangle in one color, then draws them in
 * another. getSize reports the text's own width so layout reserves exactly that space, and draw
 * fills that width from line top to bottom before centering the text vertically.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
	private int backgroundColor = 0;
	private int textColor = 0;
	private final Rect textBounds = new Rect();
	private static int CORNER_RADIUS = 8;

	public RoundedBackgroundSpan(Context ctx, int bgColorId, int textColorId) {
		backgroundColor = ctx.getResources().getColor(bgColorId);
		// Both colors are resolved from resource ids once, here.
		textColor = ctx.getResources().getColor(textColorId);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
	    // Get dimensions of rounded bg
		float leftH = x;
		float rightH = x + measureText(paint, text, start, end);
		RectF rr = new RectF(leftH, top, rightH, bottom);
		
	    // Draw rounded bg
		paint.setColor(backgroundColor);
	    // The corner radius is the raw value 8, in pixels, not scaled by density.
	    canvas.drawRoundRect(rr, CORNER_RADIUS, CORNER_RADIUS, paint);
	    
	    // Draw text
	    paint.setColor(textColor);
	    drawCenterText(text.subSequence(start, end).toString(), rr, canvas, paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Font metrics are left unchanged, so the span does not alter line height.
		return Math.round(paint.measureText(text, start, end));
	}
	
	private float measureText(Paint paint, CharSequence text, int start, int end) {
		return paint.measureText(text, start, end);
	}
	
	/**
	 *  Draws text so it's vertically centered in the given rect.
	 *  
	 * @param text
	 * @param r
	 * @param canvas
	 * @param paint
	 */
	public static void drawCenterText(String text, RectF r, Canvas canvas, Paint paint){
	    paint.getTextAlign();
	    float x = r.left;
	    
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    // Example: ascent -30 and descent 8 give (30 - 8)/2 = 11, so for a rect from 0 to 40 the
	    // baseline is 20 + 11 = 31.
	    float distanceFromCenter = (Math.abs(fm.ascent)-Math.abs(fm.descent))/2f;
	    float y = r.centerY() + distanceFromCenter;
	    
	    canvas.drawText(text, x, y, paint);
	}
}
