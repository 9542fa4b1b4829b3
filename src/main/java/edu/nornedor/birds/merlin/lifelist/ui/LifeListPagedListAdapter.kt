/*
 * Binds paged life-list entries into rows, using DiffUtil to decide which rows a new page list
 * changes. Each view holder gets the click callback and the scientific-name display flag at
 * creation, so every row shares one flag value.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.labs.merlinbirdid.app.databinding.LifelistItemBinding
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry

/**
 * A [PagedListAdapter] for displaying the currently
 * loaded [LifeListEntry] objects and handling item clicks.
 */
class LifeListPagedListAdapter(
  private val onItemClick: (clickedEntry: LifeListEntry, position: Int) -> Unit
) : PagedListAdapter<LifeListEntry, LifeListItemViewHolder>(COMPARATOR) {

  companion object {
    private val COMPARATOR = object : DiffUtil.ItemCallback<LifeListEntry>() {
      // Entries with the same species code count as the same row, so a changed name or date
      // rebinds that row rather than replacing it.
      override fun areItemsTheSame(oldItem: LifeListEntry, newItem: LifeListEntry): Boolean =
        oldItem.speciesCode == newItem.speciesCode

      // These four fields and the entry's full equality decide whether a row is rebound.
      override fun areContentsTheSame(oldItem: LifeListEntry, newItem: LifeListEntry): Boolean =
        oldItem.speciesCode == newItem.speciesCode &&
          oldItem.scientificName == newItem.scientificName &&
          oldItem.commonName == newItem.commonName &&
          oldItem.obsDate == newItem.obsDate &&
          oldItem == newItem
    }
  }

  /**
   * The preference is read once, at the first view holder creation, so later changes to it are not
   * seen by this adapter.
   */
  private val showScientificName by lazy { SharedPreferenceHelper.getDisplayScientificNameFlag() }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LifeListItemViewHolder {
    val binding = LifelistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return LifeListItemViewHolder(binding, onItemClick, showScientificName)
  }

  override fun onBindViewHolder(holder: LifeListItemViewHolder, position: Int) {
    // getItem returns null for placeholders not yet loaded, and such rows stay unbound until their
    // page arrives.
    getItem(position)?.let(holder::bind)
  }
}
