/*
 * Fills one sound-ID result row with its thumbnail, chevron, names, bird-of-the-day flag,
 * installed flag and click handlers, then asks the nugget manager to prepare an inline nugget. The
 * id the manager returns is kept in nuggetId. The adapter calls attachNugget when the row enters
 * the window, detachNugget when it leaves, and clearNugget when the row is recycled. A nugget can
 * only be added after bind has stored its id.
 */
package com.labs.merlinbirdid.soundid.playback.recyclerview

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding
import com.labs.merlinbirdid.core.util.extensions.daysToLocalDate
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.soundid.nuggets.SummaryNuggetManager
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.MerlinImageLoader
import edu.nornedor.birds.lichen.R
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper
import java.time.LocalDate
import timber.log.Timber

class SoundIdTaxonItemViewHolder(
    private val binding: SoundIdResultItemBinding,
    private val displayScore: Boolean = false,
    private val onItemClicked: (SoundIdTaxon) -> Unit,
    private val onInstalledBirdExpandClick: (SoundIdTaxon) -> Unit,
    private val onAddBirdPackClick: (SoundIdTaxon) -> Unit,
    private val nuggetManager: SummaryNuggetManager,
    private val onNuggetClick: (Nugget) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {


    private val commonNameDisplayHelper = CommonNameDisplayHelper(binding.root.context)

    /**
     * Set once when the holder is created, so a holder that lives past midnight still compares
     * bird-of-the-day dates against the earlier day.
     */
    private val today: LocalDate = LocalDate.now()
    /**
     * Null means no nugget has been prepared, or the holder was recycled; attachNugget and
     * detachNugget then do nothing.
     */
    private var nuggetId: String? = null

    fun bind(item: SoundIdResultBundle, displayScientificName: Boolean) {
        bindThumbnail(item.taxon)
        bindChevronIcon(item.taxon)
        binding.apply {
            // Bird of the day when its date matches today
            isBotd = item.taxon.bird.dateBotd?.daysToLocalDate() == today
            itemContent.tag = item.taxon.bird.speciesCode
            commonName.text = getCommonName(item.taxon)
            showScientificName = displayScientificName
            scientificName.text = item.taxon.bird.scientificName
            isInstalled = item.taxon.isInstalled
        }
        binding.root.setOnClickListener {
            onItemClicked.invoke(item.taxon)
        }
        prepareNugget(item)
    }

    private fun bindChevronIcon(taxon: SoundIdTaxon) {
        // Holders are reused, so every bind resets the chevron to down and hides the details
        // panel. Otherwise a row could still show the panel opened for an earlier taxon.
        binding.icSound.setImageResource(R.drawable.lichen_ic_chevron_down)
        binding.includeCuriousAboutThisBird.root.visibility = View.GONE
        bindChevronIconAction(taxon)
    }

    private fun bindChevronIconAction(taxon: SoundIdTaxon) {
        binding.icSound.setOnClickListener {
            // For installed birds, expanding is left to the callback; other birds toggle the
            // inline add-bird-pack panel instead.
            if (taxon.isInstalled) {
                onInstalledBirdExpandClick.invoke(taxon)
            } else {
                toggleNonInstalledBirdDetailsVisibility(taxon)
            }
        }
    }

    private fun toggleNonInstalledBirdDetailsVisibility(taxon: SoundIdTaxon) {
        val root = binding.includeCuriousAboutThisBird
        // isVisible is the new state. A panel that is GONE becomes VISIBLE and the chevron turns
        // up; a VISIBLE panel becomes GONE and the chevron turns down.
        val isVisible = (root.root.visibility == View.VISIBLE).not()
        root.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        val id =
            if (isVisible) R.drawable.lichen_ic_chevron_up else R.drawable.lichen_ic_chevron_down
        binding.icSound.setImageResource(id)
        // The listener is set again on each toggle, so the button always acts on the taxon bound
        // last.
        root.addBirdPack.setOnClickListener {
            onAddBirdPackClick.invoke(taxon)
        }
    }

    private fun getCommonName(item: SoundIdTaxon): CharSequence {
        Timber.v("getCommonName(): $item")


        val name: CharSequence =
            commonNameDisplayHelper.getCommonNameWithTags(item)

        // With debug scores on, a confidence of 0.8734 shows as "Name (0.87)".
        return if (displayScore) {
            String.format("$name (%.2f)", item.confidence)
        } else {
            name
        }
    }

    private fun bindThumbnail(item: SoundIdTaxon) {
        // With no image file, the row shows the missing-content logo and records a tracking event
        // with the species code.
        if (item.thumbnail.file == null) {
            binding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(binding.thumbnail.context)
                .load(com.labs.merlinbirdid.app.R.drawable.logo_missing_content)
                .into(binding.thumbnail)
            onMissingThumbnail(item)
        } else {
            // Real thumbnails are centred; other images are stretched to fill the view.
            binding.thumbnail.scaleType =
                if (item.thumbnail.isThumbnail) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
            MerlinImageLoader.displayImage(
                binding.thumbnail,
                item.thumbnail.file,
            )
        }
    }

    private fun onMissingThumbnail(item: SoundIdTaxon) {
        AppTracking.onMissingThumbnail(item.bird.speciesCode)
    }

    private fun prepareNugget(item: SoundIdResultBundle) {
        nuggetId = nuggetManager.prepareInlineNugget(item, binding, onNuggetClick)
    }

    fun attachNugget() {
        nuggetId?.let {
            nuggetManager.addInlineNugget(binding.includeInlineNugget.nuggetContainer.id, it)
        }
    }

    /**
     * Removes the nugget by its id but keeps nuggetId, so if the same holder is attached again
     * without a rebind, the nugget is added back.
     */
    fun detachNugget() {
        nuggetId?.let {
            nuggetManager.removeInlineNugget(it)
        }
    }

    /**
     * Only forgets the id and makes no call to the manager; detachNugget is what removes the
     * nugget.
     */
    fun clearNugget() {
        nuggetId = null
    }
}
