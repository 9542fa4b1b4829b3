package edu.nornedor.birds.merlin.lifelist.suggestions.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Item spacing decoration to control spacing between items in a grid,
 * optionally adding spacing to the edges of the grid
 */
class SuggestionsGridSpacingItemDecoration(
  private val spanCount: Int,
  private val spacingInPx: Int,
  private val includeEdge: Boolean = false,
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    val column = position % spanCount

    if (includeEdge) {
      // Columns share the gaps so gaps and edges are equal. With spanCount 3 and spacing 12,
      // left/right are 12/4, 8/8 and 4/12.
      outRect.left = spacingInPx - column * spacingInPx / spanCount
      outRect.right = (column + 1) * spacingInPx / spanCount

      if (position < spanCount) { // top edge
        outRect.top = spacingInPx
      }
      outRect.bottom = spacingInPx // item bottom
    } else {
      // Outer edges stay zero. With spanCount 3 and spacing 12, left/right are 0/8, 4/4 and 8/0,
      // leaving 12 between columns.
      outRect.left = column * spacingInPx / spanCount
      outRect.right = spacingInPx - (column + 1) * spacingInPx / spanCount
      if (position >= spanCount) {
        outRect.top = spacingInPx
      } // item top
    }
  }
}
