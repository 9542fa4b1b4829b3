/*
 * Reserves space below each list row and paints a horizontal divider in that gap. The divider is
 * hidden wherever the next row belongs to a different sticky-header group, so section boundaries
 * show no line. Group membership is read from the header IDs of the StickyHeaderAdapter. The
 * horizontal extent of the divider follows the layout direction of the list.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.getColorCompat

class HeaderAwareDividerDecoration<T : RecyclerView.ViewHolder>(
    private val context: Context,
    private val stickyHeaderAdapter: StickyHeaderAdapter<T>,
    private val dividerPadding: Int,
    private val startInset: Int
) : RecyclerView.ItemDecoration() {
    private val dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height)
    private val dividerColor = context.getColorCompat(edu.nornedor.birds.lichen.R.color.base_color_outline_hint)

    private val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dividerColor
            style = Paint.Style.FILL
        }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        // Each row gets dividerPadding above and below the divider, so a 1px divider with 8px
        // padding reserves 17px.
        outRect.bottom = dividerHeight + dividerPadding * 2
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val rtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL
        val startPadding = if (rtl) parent.paddingRight else parent.paddingLeft
        val endPadding = if (rtl) parent.paddingLeft else parent.paddingRight

        val insetStart = startPadding + startInset
        // In LTR the divider runs from the start padding plus startInset to the right padding. In
        // RTL it is mirrored, so the inset sits at the right edge.
        val left = if (rtl) endPadding else insetStart
        val right = if (rtl) parent.width - insetStart else parent.width - endPadding

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue

            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The divider begins dividerPadding below the child's bottom margin, inside the space
            // reserved by getItemOffsets.
            val top = child.bottom + layoutParams.bottomMargin + dividerPadding
            val bottom = top + dividerHeight

            // The last adapter item gets no divider.
            if (position == parent.adapter?.itemCount?.minus(1)) continue

            val currentHeaderId = stickyHeaderAdapter.getHeaderId(position)
            val nextPosition = position + 1
            val nextHeaderId =
                if (nextPosition < (parent.adapter?.itemCount ?: 0)) {
                    stickyHeaderAdapter.getHeaderId(nextPosition)
                } else {
                    -1L
                }

            // Adjacent rows in the same group draw in dividerColor. At a group change the rect is
            // painted transparent, so rows with header IDs 5 and 7 show no visible line between
            // them.
            val scaledDividerColor = if (currentHeaderId != nextHeaderId) Color.TRANSPARENT else dividerColor

            // The shared paint's colour is set on every pass because it can differ from row to
            // row.
            paint.color = scaledDividerColor

            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
