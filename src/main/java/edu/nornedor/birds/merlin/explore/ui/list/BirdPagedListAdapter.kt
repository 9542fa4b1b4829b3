/*
 * Base paged adapter for bird rows. Each holder is created with the shared click handler, bound to
 * the item at its position, and cleared when it is recycled. Paging updates are diffed by species
 * code, and then by selected fields.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import edu.nornedor.birds.merlin.explore.data.BirdItem

internal abstract class BirdPagedListAdapter(
  private val birdClickHandler: (BirdItem, Int) -> Unit
) : PagedListAdapter<BirdItem, BirdViewHolder>(COMPARATOR) {

  override fun onBindViewHolder(holder: BirdViewHolder, position: Int) {
    // getItem can be null for a placeholder row not yet loaded, so bind must accept null.
    holder.bind(getItem(position))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    BirdViewHolder.create(parent, birdClickHandler)

  override fun onViewRecycled(holder: BirdViewHolder) = holder.clear()

  companion object {
    private val COMPARATOR = object : DiffUtil.ItemCallback<BirdItem>() {
      // Rows match by speciesCode alone, so a bird whose other fields change is updated in place
      // rather than removed and reinserted.
      override fun areItemsTheSame(
        oldItem: BirdItem,
        newItem: BirdItem
      ): Boolean =
        oldItem.speciesCode == newItem.speciesCode

      // Barchart and thumbnail are compared only by their date and file name; two nulls count as
      // equal, so changes elsewhere inside them do not rebind the row.
      override fun areContentsTheSame(
        oldItem: BirdItem,
        newItem: BirdItem
      ): Boolean = (
        oldItem.speciesCode == newItem.speciesCode &&
        oldItem.scientificName == newItem.scientificName &&
        oldItem.commonName == newItem.commonName &&
        oldItem.barchart?.date == newItem.barchart?.date &&
        oldItem.abundance == newItem.abundance &&
        oldItem.thumbnail?.file?.name == newItem.thumbnail?.file?.name &&
        oldItem.obsDate == newItem.obsDate &&
        oldItem.botdDate == newItem.botdDate
      )
    }
  }
}
