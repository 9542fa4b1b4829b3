/*
 * Renders the pack's birds in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the previous one. swapData is the entry point: it passes submitList a new list of copied
 * items. The item callback decides which rows are the same bird and which need rebinding. Each row
 * shows its item through data binding.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.PackBirdListItemBinding

class PackBirdsListAdapter : ListAdapter<BirdListItemDto, PackBirdsListAdapter.BirdListItemVH>(BirdListItemDtoDC()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BirdListItemVH {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.pack_bird_list_item, parent, false)
        return BirdListItemVH(view)
    }

    override fun onBindViewHolder(holder: BirdListItemVH, position: Int) {
        val birdDto = getItem(position)
        holder.bind(birdDto)
    }

    /**
     * A new list object is always submitted, so ListAdapter still diffs even when the caller
     * passes the same list instance again.
     */
    fun swapData(data: List<BirdListItemDto>) = submitList(data.toNewList())

    private fun List<BirdListItemDto>.toNewList(): MutableList<BirdListItemDto> = map { it.copy()}.toMutableList()

    inner class BirdListItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Null if the inflated view has no data binding; bind then does nothing.
        private val binding: PackBirdListItemBinding? = DataBindingUtil.bind<PackBirdListItemBinding>(itemView)

        fun bind(birdDto: BirdListItemDto) { binding?.item = birdDto }
    }

    private class BirdListItemDtoDC: DiffUtil.ItemCallback<BirdListItemDto>() {
        /**
         * Rows are matched as the same bird by speciesCode alone.
         */
        override fun areItemsTheSame(oldItem: BirdListItemDto, newItem: BirdListItemDto) =
            oldItem.speciesCode == newItem.speciesCode

        /**
         * Only the two names are compared: an item whose other fields change while both names stay
         * equal is not rebound.
         */
        override fun areContentsTheSame(oldItem: BirdListItemDto, newItem: BirdListItemDto) =
            newItem.scientificName == oldItem.scientificName &&
                newItem.commonName == oldItem.commonName
    }
}
