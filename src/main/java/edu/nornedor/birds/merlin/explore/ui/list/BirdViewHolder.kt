/*
 * Binds one row of the bird list, or a loading placeholder when the item is null. bind sends a
 * real bird to bindBird, which wires the click callback, sets the bird-of-the-day flag and fills
 * the thumbnail, common name, scientific name and bar chart. clear undoes the click, image and
 * chart state so a recycled row shows no stale bird. The scientific-name preference and today's
 * date are read once per holder, so later changes reach only holders created afterwards. create
 * inflates the row layout without attaching it, leaving attachment to the RecyclerView.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.graphics.Matrix
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.ExploreBirdsItemBinding
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.MerlinImageLoader
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper
import java.time.LocalDate

internal class BirdViewHolder(
    private val binding: ExploreBirdsItemBinding,
    private val birdClickHandler: (BirdItem, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read at construction only; toggling the preference later has no effect on holders that
     * already exist.
     */
    private val showScientificName = SharedPreferenceHelper.getDisplayScientificNameFlag()

    /**
     * Lazy so the helper is built on first use, when the row's context is reached through the
     * binding.
     */
    private val commonNameDisplayHelper by lazy { CommonNameDisplayHelper(context) }

    // Captured once per holder so binding a bird does not call LocalDate.now() each time.
    private val today = LocalDate.now()

    /**
     * A getter, so each use reads the root view's current context instead of storing one.
     */
    private val context get() = binding.root.context

    fun bind(bird: BirdItem?) {
        // A null item shows the loading placeholder through clear.
        if (bird == null) clear()
        else bindBird(bird)
    }

    private fun bindBird(bird: BirdItem) {
        // The position is read when the tap happens, not at bind time, so it follows later moves;
        // RecyclerView reports NO_POSITION (-1) when the row no longer maps to an item.
        binding.root.setOnClickListener { birdClickHandler(bird, bindingAdapterPosition) }
        // A null date gives false; a bird-of-the-day date equal to today gives true, while
        // yesterday's date gives false.
        binding.isBotd = bird.botdDate?.isEqual(today) ?: false

        bindThumbnail(bird)
        bindCommonName(bird)
        bindScientificName(bird)
        bindBarchart(bird)
    }

    private fun bindCommonName(bird: BirdItem) {
        binding.tvCommonName.text = getCommonNameText(bird)
    }

    private fun bindScientificName(bird: BirdItem) {
        binding.tvScientificName.apply {
            text = bird.scientificName
            visibility = if (showScientificName) View.VISIBLE else View.GONE
        }
    }

    private fun bindBarchart(bird: BirdItem) {
        val barchart = binding.barchart
        // The chart is hidden when there is no data, and the adapter is still set, to null in that
        // case.
        barchart.visibility = if (bird.barchart != null) View.VISIBLE else View.GONE
        barchart.setAdapter(bird.barchart)
    }

    private fun bindThumbnail(bird: BirdItem) {
        val thumbnail = bird.thumbnail
        // A missing thumbnail is reported to tracking and the image view is emptied; no image is loaded.
        if (thumbnail == null || thumbnail.file == null) {
            // Clearing the Glide request first stops an earlier load for a recycled view from
            // landing after this bind.
            Glide.with(context).clear(binding.ivThumbnail)
            binding.ivThumbnail.setImageDrawable(null)
            onMissingThumbnail(bird)
            return
        }

        binding.ivThumbnail.apply {
            // Real thumbnails are centre-cropped; any other image is stretched to fill the view.
            if (thumbnail.isThumbnail) {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // A fresh identity matrix replaces any matrix left over from an earlier binding of
                // this view.
                imageMatrix = Matrix()
            } else {
                scaleType = ImageView.ScaleType.FIT_XY
            }

            MerlinImageLoader.displayImage(this, thumbnail.file)
        }
    }

    private fun getCommonNameText(bird: BirdItem): SpannableStringBuilder =
        commonNameDisplayHelper.getCommonNameWithTags(bird)

    /**
     * Removing the listener keeps placeholder rows from calling the click handler; the
     * bird-of-the-day flag and the scientific-name visibility are left as they were.
     */
    fun clear() {
        binding.apply {
            root.setOnClickListener(null)
            tvCommonName.text = context.getString(R.string.explore_birds_bird_loading)
            tvScientificName.text = ""

            Glide.with(context).clear(ivThumbnail)
            ivThumbnail.setImageDrawable(null)
            barchart.visibility = View.GONE
        }
    }

    private fun onMissingThumbnail(bird: BirdItem) {
        AppTracking.onMissingThumbnail(bird.speciesCode)
    }

    companion object {
        /**
         * Passing false to inflate leaves the row unattached, since the RecyclerView attaches its
         * own rows.
         */
        fun create(
            parent: ViewGroup,
            birdClickHandler: (BirdItem, Int) -> Unit
        ): BirdViewHolder =
            BirdViewHolder(
                ExploreBirdsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                birdClickHandler
            )
    }
}
