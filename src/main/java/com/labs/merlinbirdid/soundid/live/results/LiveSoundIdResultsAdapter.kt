/*
 * Shows live sound-identification results as a diffed list with one row per result bundle. Each
 * row shows the common name, optionally followed by a confidence score, plus the scientific name,
 * a bird-of-the-day flag, a thumbnail and an inline nugget. One SummaryNuggetManager is shared by
 * all rows, and each holder keeps only the nugget id that the manager returned. The id is prepared
 * on bind, added on attach, removed on detach and dropped on recycle, so rows rely on RecyclerView
 * calling these in that order. isNew and isRepeating let callers check whether a species is
 * already shown.
 */
package com.labs.merlinbirdid.soundid.live.results

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding
import com.labs.merlinbirdid.core.util.extensions.daysToLocalDate
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.soundid.nuggets.SummaryNuggetManager
import com.labs.merlinbirdid.soundid.usecase.GetDebugSoundIdScoresUseCase
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.MerlinImageLoader
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.squareup.picasso.Picasso
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper
import java.time.LocalDate
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class LiveSoundIdResultsAdapter(
    fragmentManager: FragmentManager,
    val onItemClick: (String, Boolean) -> Unit,
    val onNuggetClick: (Nugget) -> Unit
) : ListAdapter<SoundIdResultBundle, LiveSoundIdResultsAdapter.SoundRecognitionViewHolder>(
    SoundRecognitionDiffCallback()
) {
    private val nuggetManager = SummaryNuggetManager(fragmentManager)

    /**
     * Identify whether this is new or a repeat result.
     */
    fun isNew(bundle: SoundIdResultBundle): Boolean = getPositionInAdapter(bundle) < 0

    /**
     * This is the exact negation of isNew, so a bundle counts as repeating whenever its species
     * code is already listed, even if its other fields differ.
     */
    fun isRepeating(bundle: SoundIdResultBundle): Boolean = !isNew(bundle)

    /**
     * Scans currentList, the last submitted list, and compares species codes only, returning the
     * first matching index or -1; for example, with species [a, b] listed, a bundle for b gives 1.
     */
    private fun getPositionInAdapter(bundle: SoundIdResultBundle): Int {
        return currentList.indexOfFirst {
            it.taxon.bird.speciesCode == bundle.taxon.bird.speciesCode
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundRecognitionViewHolder {
        return SoundRecognitionViewHolder.from(parent, nuggetManager, onItemClick, onNuggetClick)
    }

    override fun onBindViewHolder(holder: SoundRecognitionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Adds the nugget each time the row enters the window, so a row scrolled back into view gets
     * its nugget again without a rebind.
     */
    override fun onViewAttachedToWindow(holder: SoundRecognitionViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.attachNugget()
    }

    override fun onViewDetachedFromWindow(holder: SoundRecognitionViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.detachNugget()
    }

    /**
     * After recycling, the holder holds no nugget id, so attach and detach do nothing until the
     * next bind prepares a new one.
     */
    override fun onViewRecycled(holder: SoundRecognitionViewHolder) {
        super.onViewRecycled(holder)
        holder.clearNugget()
    }

    class SoundRecognitionViewHolder(
        private val nuggetManager: SummaryNuggetManager,
        private val itemBinding: SoundIdResultItemBinding,
        private val onItemClick: (String, Boolean) -> Unit,
        private val onNuggetClick: (Nugget) -> Unit
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Stays null before the first bind and after recycling; attachNugget and detachNugget skip
         * the manager while it is null.
         */
        private var nuggetId: String? = null

        private val isShowScoreUseCase: GetDebugSoundIdScoresUseCase by KoinJavaComponent.inject(
            GetDebugSoundIdScoresUseCase::class.java
        )

        /**
         * Read once per holder on first use, so a changed debug setting only affects holders that
         * have not yet shown a name.
         */
        private val displayScore: Boolean by lazy {
            isShowScoreUseCase.isShowSoundIdScore()
        }

        private val commonNameDisplayHelper: CommonNameDisplayHelper = CommonNameDisplayHelper(itemBinding.root.context)

        /**
         * Unlike displayScore, this flag is read again on every bind.
         */
        private fun getDisplaySciName() = SharedPreferenceHelper.getDisplayScientificNameFlag()

        /**
         * Captured when the holder is created, so a holder that lives past midnight still compares
         * against the previous day.
         */
        private val today = LocalDate.now()

        fun bind(item: SoundIdResultBundle) {
            Timber.v("bind(): $item")

            // dateBotd is converted with daysToLocalDate and compared with today; a null date
            // means the bird is not bird of the day.
            val isBirdOfTheDay = item.taxon.bird.dateBotd
                ?.let { it.daysToLocalDate() }
                ?.let { it == today }
                ?: false

            itemBinding.itemContent.tag = item.taxon.bird.speciesCode

            itemBinding.commonName.text = getCommonName(item.taxon)
            itemBinding.scientificName.text = item.taxon.bird.scientificName
            itemBinding.showScientificName = getDisplaySciName()

            // The listener captures this bind's item, and each rebind replaces it, so clicks
            // always report the species currently shown.
            itemBinding.itemInfo.setOnClickListener {
                val speciesCode = item.taxon.bird.speciesCode
                onItemClick(speciesCode, isBirdOfTheDay)
            }

            itemBinding.isBotd = isBirdOfTheDay

            bindThumbnail(item.taxon)
            prepareNugget(item)
        }

        private fun getCommonName(item: SoundIdTaxon): CharSequence {
            val commonNameWithTags = commonNameDisplayHelper.getCommonNameWithTags(item)
            // For example, a confidence of 0.8734 yields "Name (0.87)".
            return if (displayScore) {
                String.format("$commonNameWithTags (%.2f)", item.confidence)
            } else {
                commonNameWithTags
            }
        }

        private fun bindThumbnail(item: SoundIdTaxon) {
            // When there is no file, the placeholder logo is loaded and the missing thumbnail is
            // reported for tracking.
            if (item.thumbnail.file == null) {
                itemBinding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
                Picasso.get()
                    .load(R.drawable.logo_missing_content)
                    .into(itemBinding.thumbnail)
                onMissingThumbnail(item)
            } else {
                // Images marked as thumbnails keep their aspect ratio, and other images are
                // stretched to fill the view.
                itemBinding.thumbnail.scaleType = if (item.thumbnail.isThumbnail) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
                MerlinImageLoader.displayImage(itemBinding.thumbnail, item.thumbnail.file)
            }
        }

        private fun onMissingThumbnail(item: SoundIdTaxon) {
            AppTracking.onMissingThumbnail(item.bird.speciesCode)
        }

        private fun prepareNugget(item: SoundIdResultBundle) {
            nuggetId = nuggetManager.prepareInlineNugget(item, itemBinding, onNuggetClick)
        }

        /**
         * Attaches the prepared inline nugget to this item's nugget container.
         */
        fun attachNugget() {
            nuggetId?.let { id ->
                nuggetManager.addInlineNugget(itemBinding.includeInlineNugget.nuggetContainer.id, id)
            }
        }

        /**
         * Only asks the manager to remove the nugget; the id is kept so the nugget can be added
         * again on the next attach.
         */
        fun detachNugget() {
            nuggetId?.let { id ->
                nuggetManager.removeInlineNugget(id)
            }
        }

        /**
         * Does not call the manager; removing the nugget is left to detachNugget, which runs
         * before recycling.
         */
        fun clearNugget() {
            nuggetId = null
        }

        companion object {
            /**
             * Rows inflated from the same layout share the same container id, so each row gets a
             * fresh id so that addInlineNugget targets only this row's container.
             */
            fun from(parent: ViewGroup,
                     nuggetManager: SummaryNuggetManager,
                     onItemClick: (String, Boolean) -> Unit,
                     onNuggetClick: (Nugget) -> Unit): SoundRecognitionViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = SoundIdResultItemBinding.inflate(inflater, parent, false)
                view.isLiveResult = true
                // Needed to inject a generated id
                view.includeInlineNugget.nuggetContainer.id = View.generateViewId()
                return SoundRecognitionViewHolder(nuggetManager, view, onItemClick, onNuggetClick)
            }
        }
    }
}
