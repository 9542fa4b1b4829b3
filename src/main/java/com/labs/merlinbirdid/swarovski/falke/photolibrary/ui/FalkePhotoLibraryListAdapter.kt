package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FalkePhotoLibraryItemBinding
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection.PhotoLibraryItemDetails
import com.labs.merlinbirdid.swarovski.falke.photolibrary.ui.selection.SelectionChecker
import com.labs.merlinbirdid.util.recyclerview.ListAdapterSwipeable
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

/**
 * Rows of the binocular's photo library: thumbnail, the top bird of its ID and a selection overlay.
 * Only photos imported to the phone can be swiped away (deleted) or selected.
 */
class FalkePhotoLibraryListAdapter :
    ListAdapterSwipeable<PhotoLibraryItem, FalkePhotoLibraryListAdapter.PhotoLibraryItemVH>(DIFF) {

    interface Interaction {
        fun onItemClick(item: PhotoLibraryItem)
    }

    private var interaction: Interaction? = null

    var selectionChecker: SelectionChecker? = null

    fun setItemClickListener(interaction: Interaction) {
        this.interaction = interaction
    }

    fun swapData(items: List<PhotoLibraryItem>) = submitList(items)

    fun getItemAt(position: Int): PhotoLibraryItem = getItem(position)

    fun getPosition(item: PhotoLibraryItem): Int = currentList.indexOf(item)

    override fun isItemSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean {
        val position = viewHolder.bindingAdapterPosition
        return position != RecyclerView.NO_POSITION && getItem(position).isImported
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoLibraryItemVH =
        PhotoLibraryItemVH(FalkePhotoLibraryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PhotoLibraryItemVH, position: Int) = holder.bind(getItem(position), position)

    inner class PhotoLibraryItemVH(private val binding: FalkePhotoLibraryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PhotoLibraryItem, position: Int) {
            val context = binding.root.context
            binding.item = item
            binding.position = position
            binding.showScientificName = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.preference_display_scientific_names_key), false)
            binding.thumbnail.setImageURI(item.falkeId.thumbnail.takeUnless { it == Uri.EMPTY })
            binding.overlaySelected.visibility =
                if (selectionChecker?.isSelected(item) == true) View.VISIBLE else View.GONE
            binding.itemContainer.setOnClickListener { interaction?.onItemClick(item) }
            binding.executePendingBindings()
        }

        fun getItemDetails(): PhotoLibraryItemDetails {
            val position = bindingAdapterPosition
            return PhotoLibraryItemDetails(position, if (position == RecyclerView.NO_POSITION) null else getItem(position))
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<PhotoLibraryItem>() {
            override fun areItemsTheSame(oldItem: PhotoLibraryItem, newItem: PhotoLibraryItem): Boolean =
                oldItem.itemId != null && oldItem.itemId == newItem.itemId || oldItem === newItem

            override fun areContentsTheSame(oldItem: PhotoLibraryItem, newItem: PhotoLibraryItem): Boolean =
                oldItem == newItem
        }
    }
}
