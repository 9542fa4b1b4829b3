/*
 * Adds sticky section headers to the paged bird list. The header decoration asks this adapter for
 * a header holder, and each header is bound with a title that a subclass derives from the bird at
 * that position.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter

import com.labs.merlinbirdid.app.databinding.ExploreBirdsStickyHeaderBinding

import edu.nornedor.birds.merlin.explore.data.BirdItem

internal abstract class BaseStickyHeaderAdapter(birdClickHandler: (BirdItem, Int) -> Unit)
  : BirdPagedListAdapter(birdClickHandler), StickyHeaderAdapter<BaseStickyHeaderAdapter.HeaderHolder> {

  override fun onCreateHeaderViewHolder(parent: ViewGroup) =
    HeaderHolder.create(parent)

  override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
    // With paging placeholders, getItem returns null for rows not yet loaded; the header is then
    // left with whatever text it already had.
    getItem(position)?.let { birdItem ->
      holder.bind(getHeaderTitle(birdItem))
    }
  }

  abstract fun getHeaderTitle(birdItem: BirdItem): String

  class HeaderHolder(
    private val binding: ExploreBirdsStickyHeaderBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String) {
      binding.headerText.text = title
    }

    companion object {
      /**
       * attachToParent is false because the caller, not the inflater, adds the header view to the
       * list.
       */
      fun create(parent: ViewGroup) =
        ExploreBirdsStickyHeaderBinding
          .inflate(LayoutInflater.from(parent.context), parent, false)
          .let { HeaderHolder(it) }
    }
  }
}
