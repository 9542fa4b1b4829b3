package edu.nornedor.birds.merlin.lifelist.ui

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration

/**
 * Custom [MaterialDividerItemDecoration] that, for a [ConcatAdapter], only draws
 * dividers between the items of its first adapter (none after its last item).
 */
class LifeListMaterialItemDivider(context: Context) : MaterialDividerItemDecoration(context, MaterialDividerItemDecoration.VERTICAL) {
  override fun shouldDrawDivider(position: Int, adapter: RecyclerView.Adapter<*>?): Boolean {
    return if (adapter is ConcatAdapter && position != RecyclerView.NO_POSITION) {
      val firstPairAdapter = adapter.adapters.first()
      // Only the first adapter's rows get dividers: with 5 items there, positions 0–3 get one,
      // while position 4 and every later adapter's rows get none.
      position < firstPairAdapter.itemCount - 1
    } else super.shouldDrawDivider(position, adapter)
  }
}
