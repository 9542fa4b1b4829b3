/*
 * Lists classification results in a RecyclerView with two row layouts, chosen by whether the item
 * is installed. The host sets isEbirdPreferredForSaving and itemClickListener; row clicks reach
 * the listener through two private interaction objects, which look it up at click time, so it can
 * be set after rows exist. DiffUtil treats items with the same species code as the same row and
 * rebinds only when a displayed field changes. swapData copies incoming items before submitting,
 * and clearData empties the list.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.util.SharedPreferenceHelper

class FalkePhotoIdResultsDetailsAdapter : ListAdapter<ClassificationItem, FalkePhotoIdResultsDetailsAdapter.ClassificationItemVH>( PhotoLibraryItemDC()) {

    companion object {
        /**
         * These values link getItemViewType to onCreateViewHolder; the two must stay in sync.
         */
        private const val TYPE_INSTALLED = 0
        private const val TYPE_NON_INSTALLED = 1
    }

    /**
     * Only installed holders receive it, and only when they are created, so changing it afterwards
     * affects new holders alone.
     */
    var isEbirdPreferredForSaving: Boolean = false

    var itemClickListener: Interaction? = null

    /**
     * The wrappers read itemClickListener at click time; while it is null, clicks are ignored.
     */
    private val nonInstalledBirdsInteraction =
        object : ClassificationItemNonInstalledVH.NonInstalledItemInteraction {
            override fun onCheckPacksClick(item: ClassificationItem) {
                itemClickListener?.onCheckPacksClick(item)
            }
        }
    private val installedBirdsInteraction =
        object : ClassificationItemInstalledVH.InstalledItemInteraction {
            override fun onBirdDetailsClick(item: ClassificationItem) {
                itemClickListener?.onBirdDetailsClick(item)
            }

            override fun onSaveBirdClick(item: ClassificationItem) {
                itemClickListener?.onSaveBirdClick(item)
            }
        }

    /**
     * Read once when the adapter is constructed, so a settings change needs a new adapter to show.
     */
    private val isShowScientificName = SharedPreferenceHelper.getDisplayScientificNameFlag()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassificationItemVH {
        // Any view type other than the two constants throws.
        return when (viewType) {
            TYPE_INSTALLED -> {
                createInstalledItemVH(parent)
            }
            TYPE_NON_INSTALLED -> {
                createNonInstalledItemVH(parent)
            }
            else -> throw IllegalArgumentException("invalid view type")
        }
    }

    private fun createInstalledItemVH(parent: ViewGroup) =
        ClassificationItemInstalledVH(
            LayoutInflater.from(parent.context).inflate(R.layout.bird_id_result_detail_installed_item, parent, false),
            installedBirdsInteraction,
            isShowScientificName,
            isEbirdPreferredForSaving
        )

    private fun createNonInstalledItemVH(parent: ViewGroup) =
        ClassificationItemNonInstalledVH(
            LayoutInflater.from(parent.context).inflate(R.layout.bird_id_result_detail_non_installed_item, parent, false),
            nonInstalledBirdsInteraction,
            isShowScientificName
        )

    override fun onBindViewHolder(holder: ClassificationItemVH, position: Int) {
        holder.bind(getItem(position))
    }

    fun swapData(data: List<ClassificationItem>) {
        // Each item goes through copy() into a new list, so the list ListAdapter diffs is not the
        // caller's list.
        submitList(data.toNewList())
    }

    fun clearData() {
        // A null list empties the adapter through the normal diff.
        submitList(null)
    }

    private fun List<ClassificationItem>.toNewList(): List<ClassificationItem> {
        return map { it.copy() }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            // For example, an item with isInstalled true gets type 0 and the installed layout;
            // every other item gets type 1.
            item.isInstalled -> {
                TYPE_INSTALLED
            }
            else -> {
                TYPE_NON_INSTALLED
            }
        }
    }

    private class PhotoLibraryItemDC : DiffUtil.ItemCallback<ClassificationItem>() {

        /**
         * Row identity is the species code, so a reordered result shows up as a move rather than a
         * remove and an insert.
         */
        override fun areItemsTheSame(oldItem: ClassificationItem, newItem: ClassificationItem): Boolean {
            return oldItem.bird.bird.speciesCode == newItem.bird.bird.speciesCode
        }

        /**
         * Only these five fields decide a rebind; for example, the same species with a new
         * confidence counts as a change, while a change to any other field of the item shows
         * nothing.
         */
        override fun areContentsTheSame(oldItem: ClassificationItem, newItem: ClassificationItem): Boolean {
            return oldItem.bird.bird.commonName == newItem.bird.bird.commonName &&
                    oldItem.bird.bird.scientificName == newItem.bird.bird.scientificName &&
                    oldItem.confidence == newItem.confidence &&
                    oldItem.isInstalled == newItem.isInstalled &&
                    oldItem.bird.abundance == newItem.bird.abundance
        }
    }

    /**
     * A common base lets onBindViewHolder call bind without knowing which layout the holder uses.
     */
    abstract class ClassificationItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: ClassificationItem)
    }

    /**
     * Implemented by the host; check packs comes only from non-installed rows, and details and
     * save only from installed rows.
     */
    interface Interaction {
        fun onCheckPacksClick(item: ClassificationItem)
        fun onBirdDetailsClick(item: ClassificationItem)
        fun onSaveBirdClick(item: ClassificationItem)
    }
}
