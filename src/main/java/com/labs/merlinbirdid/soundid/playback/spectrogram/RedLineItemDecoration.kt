/*
 * Paints a vertical line through the horizontal centre of a RecyclerView, running from the top
 * padding edge to the bottom padding edge. It is drawn in onDrawOver, so it sits on top of the
 * items.
 */
package com.labs.merlinbirdid.soundid.playback.spectrogram

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import edu.nornedor.birds.lichen.R

class RedLineItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Converts 1dp to pixels, so on a display density of 3.0 the stroke is 3px wide.
     */
    private val strokeWidthPx = 1 * context.resources.displayMetrics.density // 1dp
    private val linePaint =
        Paint().apply {
            color = context.getColor(R.color.base_color_critical_default)
            strokeWidth = strokeWidthPx
            style = Paint.Style.STROKE
            isAntiAlias = true
        }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)

        val centerX = parent.width / 2f
        c.drawLine(centerX, parent.paddingTop.toFloat(), centerX, (parent.height - parent.paddingBottom).toFloat(), linePaint)
    }
}
