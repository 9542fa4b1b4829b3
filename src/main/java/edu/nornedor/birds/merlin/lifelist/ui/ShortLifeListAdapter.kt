/*
 * Shows a fixed list of life-list entries in a RecyclerView, inflating a row binding per holder
 * and binding each entry by position. The scientific-name flag is read once and given to every
 * holder, so a later change to that preference is not seen by this adapter instance.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.LifelistItemBinding
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry

class ShortLifeListAdapter(
	private val items: List<LifeListEntry>,
	private val onItemClick: (LifeListEntry, Int) -> Unit
) : RecyclerView.Adapter<LifeListItemViewHolder>() {

	/**
	 * lazy delays the preference read until the first holder is created.
	 */
	private val showScientificName: Boolean by lazy { SharedPreferenceHelper.getDisplayScientificNameFlag() }

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LifeListItemViewHolder = createLifeListEntryViewHolder(parent)

	private fun createLifeListEntryViewHolder(parent: ViewGroup): LifeListItemViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		val binding = LifelistItemBinding.inflate(inflater, parent, false)
		return LifeListItemViewHolder(binding, onItemClick, showScientificName)
	}

	override fun getItemCount(): Int = items.size

	override fun onBindViewHolder(holder: LifeListItemViewHolder, position: Int) {
		// getOrNull skips binding instead of throwing when position falls outside items.
		items.getOrNull(position)?.let { entry ->
			holder.bind(entry)
		}
	}
}
