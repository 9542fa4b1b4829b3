/*
 * Displays photo-identification results as RecyclerView rows, one per ClassificationItem. swapData
 * submits a copied list and clearData submits null. PhotoLibraryItemDC matches rows by species
 * code and redraws a row when its names or confidence change. Each view holder sets the binding
 * variables, writes the tagged common name and loads the first image tile, or a placeholder, with
 * Glide. Row taps reach itemClickListener with the item at the tapped position.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.BirdIdResultListItemBinding
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper

class FalkePhotoIdResultsListAdapter :
    ListAdapter<ClassificationItem, FalkePhotoIdResultsListAdapter.ClassificationItemVH>(
        PhotoLibraryItemDC()
    ) {

    /**
     * This is read once, when the adapter is built. If the preference changes later, existing rows
     * keep the old value until a new adapter is created.
     */
    private val isShowScientificName = SharedPreferenceHelper.getDisplayScientificNameFlag()

    var itemClickListener: Interaction? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassificationItemVH =
        ClassificationItemVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.bird_id_result_list_item, parent, false)
        )

    override fun onBindViewHolder(holder: ClassificationItemVH, position: Int) =
        holder.bind(requireNotNull(getItem(position)))

    fun swapData(data: List<ClassificationItem>) =
        submitList(toNewList(items = data))

    fun clearData() {
        // A null list removes every row.
        submitList(null)
    }

    /**
     * map always returns a new list, and each element goes through ClassificationItem::copy, so
     * the submitted list is never the caller's list object.
     */
    private fun toNewList(items: List<ClassificationItem>): List<ClassificationItem> =
        items.map(ClassificationItem::copy)


    inner class ClassificationItemVH(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val binding: BirdIdResultListItemBinding =
            DataBindingUtil.bind<BirdIdResultListItemBinding>(itemView)!!

        private val commonNameDisplayHelper = CommonNameDisplayHelper(binding.root.context)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The position is NO_POSITION while a row is being removed or is not yet laid out.
            // Returning here avoids calling getItem(-1).
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return

            itemClickListener?.onItemClick(getItem(bindingAdapterPosition))
        }

        fun bind(item: ClassificationItem) {
            with(binding) {
                this.item = item
                this.showScientificName = isShowScientificName
            }
            bindImage(item)
            bindCommonName(item)
        }

        private fun bindCommonName(item: ClassificationItem) {
            binding.commonName.text =
                commonNameDisplayHelper.getCommonNameWithTags(item)
        }

        private fun bindImage(item: ClassificationItem) {
            // This is a plain let, not ?.let, so a null reaches the lambda. A null tile list, an
            // empty list and a null path all show the placeholder.
            item.bird.bird.imageTileItems?.getOrNull(0)?.imagePath
                .let { imagePath ->
                    if (imagePath == null) bindMissingImage()
                    else bindThumbnail(imagePath)
                }
        }

        private fun bindThumbnail(imagePath: String) {
            // Loading into the same ImageView replaces any Glide request still running for the
            // view's previous item.
            Glide.with(binding.thumbnail)
                .load(imagePath)
                .into(binding.thumbnail)
        }

        private fun bindMissingImage() {
            Glide.with(binding.thumbnail)
                .load(R.drawable.logo_missing_content)
                .into(binding.thumbnail)
        }
    }

    private class PhotoLibraryItemDC : DiffUtil.ItemCallback<ClassificationItem>() {

        /**
         * Rows are the same item when the species code matches. For example, one species whose
         * confidence rises from 0.6 to 0.8 keeps its row, which is then rebound.
         */
        override fun areItemsTheSame(
            oldItem: ClassificationItem,
            newItem: ClassificationItem
        ): Boolean =
            oldItem.bird.bird.speciesCode == newItem.bird.bird.speciesCode

        /**
         * Only these three fields are compared. A change limited to the image tiles leaves the row
         * unbound and keeps the old thumbnail.
         */
        override fun areContentsTheSame(
            oldItem: ClassificationItem,
            newItem: ClassificationItem
        ): Boolean =
            oldItem.bird.bird.commonName == newItem.bird.bird.commonName
                    && oldItem.bird.bird.scientificName == newItem.bird.bird.scientificName
                    && oldItem.confidence == newItem.confidence
    }

    interface Interaction {

        fun onItemClick(item: ClassificationItem)

    }
}
