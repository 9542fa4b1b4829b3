/*
 * Binds a classification result for a bird whose media is not on the device: a thumbnail sized to
 * screen width at a 4:3 shape, the names, abundance flags and a check-packs button. The only tap
 * it handles is that button, which hands the item to NonInstalledItemInteraction.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil

import com.labs.merlinbirdid.app.databinding.BirdIdResultDetailNonInstalledItemBinding
import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem

import timber.log.Timber

class ClassificationItemNonInstalledVH(
    itemView: View,
    private val interaction: NonInstalledItemInteraction?,
    private val isShowScientificName: Boolean,
) : FalkePhotoIdResultsDetailsAdapter.ClassificationItemVH(itemView) {

    /**
     * The !! throws if the view was not inflated from this data-binding layout.
     */
    private val binding = (DataBindingUtil
        .bind<BirdIdResultDetailNonInstalledItemBinding>(itemView)!!)

    private val context = binding.root.context
    /**
     * Read once per holder, so a rotation needs new holders to pick up the new width.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels

    override fun bind(item: ClassificationItem) {
        Timber.v("bind(): ${item.bird.bird}")
        // Applied again on every bind. The height is three quarters of the width, e.g. 720 px wide
        // gives 540 px high.
        setThumbnailSize()
        binding.item = item
        binding.showScientificName = isShowScientificName
        binding.checkPacks.setOnClickListener { interaction?.onCheckPacksClick(item) }

        val bird = item.bird
        // Both flags are set on every bind because binding variables persist when the holder is
        // reused; any other abundance clears both.
        binding.isRare = bird.abundance is Abundance.Rare
        binding.isUncommon = bird.abundance is Abundance.Uncommon
    }

    private fun setThumbnailSize() {
        binding.thumbnail.run {
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = screenWidth
                height = (screenWidth * 0.75f).toInt()
            }
        }
    }

    /**
     * Implemented by the host; with a null interaction the button does nothing.
     */
    interface NonInstalledItemInteraction {
        fun onCheckPacksClick(item: ClassificationItem)
    }
}
