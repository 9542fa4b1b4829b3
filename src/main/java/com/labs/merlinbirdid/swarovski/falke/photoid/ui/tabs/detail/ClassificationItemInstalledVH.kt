/*
 * Binds one classification result for a bird whose media is on the device: the description looked
 * up by species code and app locale, abundance flags, image carousel, save button and sound
 * button. Taps are passed out through InstalledItemInteraction. The sound button flips the
 * binding's isPlaying flag and drives the shared BirdSoundHelper. Because holders are reused, each
 * bind swaps out the carousel callback that was registered for the earlier item.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.view.View

import androidx.databinding.DataBindingUtil

import com.labs.merlinbirdid.app.databinding.BirdIdResultDetailInstalledItemBinding
import com.labs.merlinbirdid.core.data.Abundance
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.util.BirdDataProvider

import timber.log.Timber

class ClassificationItemInstalledVH(
    itemView: View,
    private val interaction: InstalledItemInteraction?,
    private val isShowScientificName: Boolean,
    private val isEbirdPreferredSavingMethod: Boolean,
) : FalkePhotoIdResultsDetailsAdapter.ClassificationItemVH(itemView) {

    /**
     * The !! throws if the view was not inflated from this data-binding layout.
     */
    private val binding = (DataBindingUtil.bind<BirdIdResultDetailInstalledItemBinding>(itemView)!!)
    private val dataProvider = BirdDataProvider()
    /**
     * Read once per holder, so a locale change affects only holders created afterwards.
     */
    private val locale = LanguageManager.getAppLocaleString()
    /**
     * This is a singleton, so all holders share one player: starting a sound here stops another
     * holder's sound, and that holder's callback clears its flag.
     */
    private val soundHelper = BirdSoundHelper

    private val isPlaying get() = binding.isPlaying

    private var carouselHelper: CarouselHelper? = null

    override fun bind(item: ClassificationItem) {
        Timber.v("bind(): ${item.bird.bird}")
        binding.item = item
        binding.showScientificName = isShowScientificName
        binding.description.text = dataProvider.getBirdDescription(item.bird.bird.speciesCode, locale)

        binding.info.setOnClickListener { interaction?.onBirdDetailsClick(item) }
        binding.sound.setOnClickListener { handleSoundButton(item) }
        binding.root.setOnClickListener { interaction?.onBirdDetailsClick(item) }

        bindAbundance(item)
        bindImageGallery(item)
        bindSaveBirdButton(item)
    }

    private fun bindAbundance(item: ClassificationItem) {
        val bird = item.bird
        // Both flags are always set, so a reused holder does not keep the previous bird's badges;
        // any other abundance clears both.
        binding.isRare = bird.abundance is Abundance.Rare
        binding.isUncommon = bird.abundance is Abundance.Uncommon
    }

    private fun bindImageGallery(item: ClassificationItem) {
        val helper = CarouselHelper(binding) { interaction?.onBirdDetailsClick(item) }
        // The old callback is removed first, so the helper holding the previous item's images
        // stops rewriting the captions.
        carouselHelper?.let { binding.carousel.unregisterOnPageChangeCallback(it) }
        binding.carousel.registerOnPageChangeCallback(helper)
        helper.addImages(item)
        carouselHelper = helper
    }

    private fun bindSaveBirdButton(item: ClassificationItem) {
        binding.timb.setOnClickListener { interaction?.onSaveBirdClick(item) }
    }

    private fun handleSoundButton(item: ClassificationItem) {
        // The flag is flipped first, and the branch below reads the new value.
        binding.isPlaying = !isPlaying
        if (isPlaying) {
            // The callback clears the flag when the sound finishes, fails to load, or is replaced
            // by another playSound.
            soundHelper.playSound(item.bird) { binding.isPlaying = false }
        } else {
            soundHelper.stopSound()
            binding.isPlaying = false
        }
    }

    /**
     * Implemented by the host; with a null interaction these taps do nothing.
     */
    interface InstalledItemInteraction {
        fun onBirdDetailsClick(item: ClassificationItem)
        fun onSaveBirdClick(item: ClassificationItem)
    }
}
