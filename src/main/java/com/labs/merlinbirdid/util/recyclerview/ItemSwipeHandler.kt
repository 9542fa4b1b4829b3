/*
 * Swipe-to-dismiss callback for an ItemTouchHelper. Rows can't be dragged, and they can be swiped
 * horizontally only when the adapter allows it. A finished swipe removes the row through the
 * adapter and passes the removed item to onItemSwiped. While a row is swiped, the uncovered strip
 * is filled with the theme's error colour.
 */
package com.labs.merlinbirdid.util.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr

/**
 * Swipe-to-remove for the rows of a ListAdapterSwipeable: a row swiped left or right is removed
 * from the adapter and handed to onItemSwiped. While a row is swiped, the space it leaves shows
 * the theme's error colour.
 */
class ItemSwipeHandler<T>(
    context: Context,
    private val adapter: ListAdapterSwipeable<T, *>,
    private val onItemSwiped: (T) -> Unit,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val backgroundPaint = Paint().apply { color = context.getColorFromAttr(R.attr.colorError) }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * Returning 0 turns swiping off for rows the adapter marks as not swipeable.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (adapter.isItemSwipeable(viewHolder)) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // A holder no longer bound to an adapter position is ignored, and when removeItem returns
        // null, onItemSwiped isn't called.
        if (position == RecyclerView.NO_POSITION) return
        adapter.removeItem(position)?.let(onItemSwiped)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f) {
            val item = viewHolder.itemView
            // Only the uncovered strip is painted: a 1080 px row swiped 300 px right fills 0 to
            // 300, and swiped 300 px left it fills 780 to 1080.
            if (dX > 0) {
                c.drawRect(item.left.toFloat(), item.top.toFloat(), item.left + dX, item.bottom.toFloat(), backgroundPaint)
            } else {
                c.drawRect(item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat(), backgroundPaint)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
