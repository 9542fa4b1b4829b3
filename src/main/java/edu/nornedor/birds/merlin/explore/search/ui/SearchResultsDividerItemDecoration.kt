/*
 * Draws a divider under each RecyclerView row in a single tinted color, keeping the Material
 * divider's inset, thickness and last-item settings but replacing its drawing. Each visible child
 * that passes the inherited per-position check gets a bar along its bottom edge. The bar is inset
 * for ordinary rows and full width for a leading empty-list placeholder.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.view.View

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr

class SearchResultsDividerItemDecoration(
  private val context: Context,
  orient: Int
) : MaterialDividerItemDecoration(context, orient) {
  private val tempRect: Rect = Rect()
  /**
   * A ShapeDrawable with no shape fills its bounds, so setting bounds per row yields a solid bar
   * tinted with the surface container color.
   */
  private val divider: Drawable =
    ShapeDrawable().apply {
      DrawableCompat.setTint(this, context.getColorFromAttr(R.attr.colorSurfaceContainerHigh))
    }

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    if (parent.layoutManager == null) {
      return
    }
    // The vertical layout is always drawn, whatever orientation was passed to the constructor.
    drawForVerticalOrientation(canvas, parent)
  }

  private fun drawForVerticalOrientation(
    canvas: Canvas,
    parent: RecyclerView
  ) {
    canvas.save()
    val left: Int
    val right: Int
    if (parent.clipToPadding) {
      left = parent.paddingLeft
      right = parent.width - parent.paddingRight
      canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
    } else {
      left = 0
      right = parent.width
    }
    val isRtl = ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL
    // Insets swap sides in right-to-left layouts: with width 400, no padding, start inset 16 and
    // end inset 8, RTL draws from 8 to 384.
    val startOffset = left + if (isRtl) dividerInsetEnd else dividerInsetStart
    val endOffset = right - if (isRtl) dividerInsetStart else dividerInsetEnd
    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      if (!shouldDrawDivider(parent, child)) {
        continue
      }
      parent.layoutManager!!.getDecoratedBoundsWithMargins(child, tempRect)
      // The bar sits inside the bottom of the decorated bounds and follows the child's
      // translation, so it moves with animated rows.
      val bottom = tempRect.bottom + Math.round(child.translationY)
      val top = bottom - dividerThickness

      // Placeholder rows get a full-width divider only when they are the first item;
      // other placeholder rows get none.
      val childAdapterPosition = parent.getChildAdapterPosition(child)
      if (isEmptyListPlaceholder(parent, childAdapterPosition)) {
        if (childAdapterPosition != 0) {
          continue
        }
        divider.setBounds(0, top, parent.width, bottom)
      } else {
        divider.setBounds(startOffset, top, endOffset, bottom)
      }
      divider.draw(canvas)
    }
    canvas.restore()
  }

  private fun shouldDrawDivider(
    parent: RecyclerView,
    child: View
  ): Boolean {
    val adapterPosition = parent.getChildAdapterPosition(child)
    val adapter = parent.adapter
    // Skips views without an adapter position, and the last item unless isLastItemDecorated is
    // set, then defers to the inherited per-position check.
    val isLastItem = adapter != null && adapterPosition == adapter.itemCount - 1
    return adapterPosition != RecyclerView.NO_POSITION &&
      (!isLastItem || isLastItemDecorated) &&
      shouldDrawDivider(adapterPosition, adapter)
  }

  private fun isEmptyListPlaceholder(
    parent: RecyclerView,
    position: Int
  ): Boolean {
    val adapter = parent.adapter
    // View type 0 marks a placeholder row; with no adapter, no row counts as one.
    return (adapter != null && adapter.getItemViewType(position) == 0)
  }
}
