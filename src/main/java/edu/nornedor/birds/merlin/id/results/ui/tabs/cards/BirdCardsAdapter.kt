/*
 * Shows a list of birds as swipeable cards in a RecyclerView, with one of two layouts per bird
 * depending on whether its species data is installed. Installed cards show a description, an image
 * carousel, tags and actions (details, share, this-is-my-bird, song playback). Other cards show
 * names, tags, a single image and a check-packs button. The adapter-level speciesCodePlaying field
 * is shared by every installed card, so a rebind shows the playing state on the right card. Click
 * handlers look the bird up again by bindingAdapterPosition when clicked; share uses the bird
 * captured at bind time.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.DetailviewItemBinding
import com.labs.merlinbirdid.app.databinding.DetailviewItemNonInstalledBirdBinding
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.util.BirdDataProvider
import edu.nornedor.birds.merlin.accounts.ui.photos.NonInstalledBirdImageHelper

class BirdCardsAdapter(
    private val context: Context,
    private val birds: List<Bird>,
    private val showScientificName: Boolean = false,
    private val showAbundanceTag: Boolean = false,
    private val birdSongHelper: BirdSongHelper,
    private val onBirdDetailsClick: (Bird, Int) -> Unit,
    private val onThisIsMyBirdClick: (Bird) -> Unit,
    private val onCheckPacksClick: (Bird, Int) -> Unit,
    private val liveSoundIdInteraction: LiveSoundIdInteraction,
    private val onBotdSectionClick: (Bird) -> Unit,
    private val onShareBirdClick: (Bird) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View-type ids returned by getItemViewType and read by onCreateViewHolder; any value other
     * than VIEW_TYPE_INSTALLED gets the non-installed layout.
     */
    private companion object {
        const val VIEW_TYPE_INSTALLED = 0
        const val VIEW_TYPE_NON_INSTALLED = 1
    }

    /**
     * Created lazily and kept for the adapter's life; it answers both the installed check and the
     * description lookup.
     */
    private val birdDataProvider: BirdDataProvider by lazy {
        BirdDataProvider()
    }

    /**
     * Read once, on the first description lookup, so a locale change after that is not picked up
     * by this adapter instance.
     */
    private val locale: String by lazy {
        LanguageManager.getAppLocaleString()
    }

    /**
     * Species code whose song was last started from any card, or empty when stopped; each
     * installed card sets its isPlaying from this when bound.
     */
    private var speciesCodePlaying: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_INSTALLED) {
            onCreateInstalledBirdViewHolder(parent)
        } else {
            onCreateNonInstalledBirdViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the position is outside the list, the holder is left unbound.
        getItemAt(position)?.let { bird ->
            if (holder is InstalledBirdViewHolder) {
                holder.bind(bird)
            } else if (holder is NonInstalledBirdViewHolder) {
                holder.bind(bird)
            }
        }
    }

    private fun onCreateInstalledBirdViewHolder(parent: ViewGroup): InstalledBirdViewHolder {
        val binding =
            DetailviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InstalledBirdViewHolder(binding)
    }

    private fun onCreateNonInstalledBirdViewHolder(parent: ViewGroup): NonInstalledBirdViewHolder {
        val binding =
            DetailviewItemNonInstalledBirdBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        // Maps the clicked position back to a bird before calling the outer onCheckPacksClick; a
        // position with no bird (for example -1 after removal) does nothing.
        return NonInstalledBirdViewHolder(binding) {
            getItemAt(it)?.let { bird -> onCheckPacksClick(bird, it) }
        }
    }

    /**
     * getOrNull makes any position outside 0 until birds.size, including RecyclerView's
     * NO_POSITION, return null instead of throwing.
     */
    private fun getItemAt(position: Int): Bird? {
        return birds.getOrNull(position)
    }

    override fun getItemCount() = birds.size

    override fun getItemViewType(position: Int): Int {
        // A position with no bird falls through to VIEW_TYPE_NON_INSTALLED, as does a bird whose
        // data is not installed.
        return if (getItemAt(position)?.let { isInstalled(it) } == true) {
            VIEW_TYPE_INSTALLED
        } else {
            VIEW_TYPE_NON_INSTALLED
        }
    }

    inner class InstalledBirdViewHolder(
        private val binding: DetailviewItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private var carouselHelper: CarouselHelper? = null

        /**
         * The three binding variables are set before the bind helpers run; the same holder is
         * reused for other birds, so every field is rebound on each call.
         */
        fun bind(bird: Bird) {
            binding.showScientificName = showScientificName
            binding.isBotd = bird.isBirdOfTheDay
            binding.isBotdObserved = bird.isBirdOfTheDayObserved
            binding.apply {
                description.text = getDescription(bird)
                bindNames(bird)
                bindTags(bird)
                bindImageGallery(bird)
                bindViewTags(bird)
                bindActions(bird)
                bindBotdSection(bird)
            }
        }

        private fun bindBotdSection(bird: Bird) {
            binding.includeBotdBanner.root.setOnClickListener {
                onBotdSectionClick(bird)
            }
        }

        private fun bindActions(bird: Bird) {
            val context = binding.getRoot().context
            binding.apply {
                // Derived from the shared field, so after notifyDataSetChanged only the card whose
                // species matches shows as playing.
                isPlaying = (speciesCodePlaying == bird.speciesCode)
                timb.text = context.getString(R.string.timb)
                timb.setOnClickListener {
                    // Uses the current adapter position rather than the bound bird, so the click
                    // acts on whatever bird now sits at this card's position.
                    getItemAt(bindingAdapterPosition)?.let {
                        onThisIsMyBirdClick(it)
                    }
                }
                sound.setOnClickListener {
                    if (isPlaying) {
                        onStopButtonTapped(bindingAdapterPosition)
                    } else {
                        onPlayButtonTapped(bindingAdapterPosition)
                    }
                    // The local flag flips right away, whether or not playback actually starts in
                    // the callback below.
                    isPlaying = !isPlaying
                }
                info.setOnClickListener {
                    getItemAt(bindingAdapterPosition)?.let {
                        onBirdDetailsClick(it, bindingAdapterPosition)
                    }
                }
                description.setOnClickListener {
                    getItemAt(bindingAdapterPosition)?.let {
                        onBirdDetailsClick(it, bindingAdapterPosition)
                    }
                }
                includeBirdNameSection.commonName.setOnClickListener {
                    getItemAt(bindingAdapterPosition)?.let {
                        onBirdDetailsClick(it, bindingAdapterPosition)
                    }
                }
                scientificName.setOnClickListener {
                    getItemAt(bindingAdapterPosition)?.let {
                        onBirdDetailsClick(it, bindingAdapterPosition)
                    }
                }
            }
        }

        private fun onPlayButtonTapped(position: Int) {
            // Playback is wrapped in a lambda and passed to liveSoundIdInteraction instead of
            // running directly.
            getItemAt(position)?.let { bird ->
                val actionPlay: () -> Unit = {
                    birdSongHelper.onPlay(bird) { speciesCode ->
                        speciesCodePlaying = bird.speciesCode
                        // Since speciesCodePlaying was just set to this bird's code, the whole
                        // list is rebound only when the callback reports a non-blank code that
                        // differs from the tapped bird, e.g. tapped "abc" but callback gives
                        // "xyz".
                        if (speciesCode.isNotBlank() && speciesCode != speciesCodePlaying) {
                            notifyDataSetChanged()
                        }
                    }
                }
                liveSoundIdInteraction.checkSoundIdRunning(context, actionPlay)
            }

        }

        private fun onStopButtonTapped(position: Int): ExoPlayer? {
            // Clearing the shared code means the next rebind shows no card as playing; the
            // returned player is ignored by the sound click handler.
            speciesCodePlaying = ""
            return birdSongHelper.onStop()
        }

        private fun bindImageGallery(bird: Bird) {
            // A recycled holder still has the previous bird's page callback registered, so it is
            // removed before a new one is added; otherwise callbacks would pile up on the
            // carousel.
            carouselHelper?.let { binding.carousel.unregisterOnPageChangeCallback(it) }
            // The carousel's tap handler opens details for the bird at the card's current
            // position.
            carouselHelper = CarouselHelper(binding) {
                getItemAt(bindingAdapterPosition)?.let {
                    onBirdDetailsClick(it, bindingAdapterPosition)
                }
            }.also {
                binding.carousel.registerOnPageChangeCallback(it)
                it.addImages(bird)
            }
        }

        /**
         * Stores the bird and its bind-time position on each clickable view under resource-id
         * keys; the sound button gets only the position.
         */
        private fun bindViewTags(bird: Bird) {
            binding.apply {
                description.setTag(R.id.BIRD_INT_KEY, bird)
                description.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, bindingAdapterPosition)
                info.setTag(R.id.BIRD_INT_KEY, bird)
                info.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, bindingAdapterPosition)
                timb.setTag(R.id.BIRD_INT_KEY, bird)
                timb.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, bindingAdapterPosition)
                sound.setTag(R.id.POSITION_KEY, bindingAdapterPosition)
                includeBirdNameSection.commonName.setTag(R.id.BIRD_INT_KEY, bird)
                includeBirdNameSection.commonName.setTag(
                    R.id.INDEX_SPECIES_NAV_MANAGER_KEY,
                    bindingAdapterPosition
                )
                scientificName.setTag(R.id.BIRD_INT_KEY, bird)
                scientificName.setTag(R.id.INDEX_SPECIES_NAV_MANAGER_KEY, bindingAdapterPosition)
            }
        }

        private fun bindNames(bird: Bird) {
            binding.apply {
                includeBirdNameSection.setCommonName(bird.commonName)
                // Share passes the bird captured at bind time, unlike the other actions, which
                // look it up by position.
                includeBirdNameSection.share.setOnClickListener {
                    onShareBirdClick(bird)
                }
                scientificName.text = bird.scientificName
            }
        }

        private fun bindTags(bird: Bird) {
            binding.apply {
                // A bird counts as on the life list when it has an observation date (obsDt not
                // null).
                tagLifelist.visibility = if (isInLifelist(bird)) View.VISIBLE else View.GONE
                val abundanceTag = getAbundanceTag(bird)
                // Abundance tags show only when the adapter was built with showAbundanceTag;
                // otherwise both stay hidden whatever the bird's abundance.
                tagUncommon.visibility =
                    if (showAbundanceTag && abundanceTag == ExploreBirdsItem.Abundance.UNCOMMON)
                        View.VISIBLE else View.GONE
                tagRare.visibility =
                    if (showAbundanceTag && abundanceTag == ExploreBirdsItem.Abundance.RARE)
                        View.VISIBLE else View.GONE
            }
        }

    }

    inner class NonInstalledBirdViewHolder(
        private val binding: DetailviewItemNonInstalledBirdBinding,
        private val onCheckPacksClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Built once per holder around the included image frame and reused for each bird bound to
         * it.
         */
        private val nonInstalledBirdImageHelper =
            NonInstalledBirdImageHelper(binding.includeNonInstalledBirdImageFrame.root)

        fun bind(bird: Bird) {
            bindNames(bird)
            bindTags(bird)
            bindCheckPacks()
            bindImage(bird)
        }

        private fun bindImage(bird: Bird) {
            nonInstalledBirdImageHelper.setBirdImage(bird)
        }

        private fun bindCheckPacks() {
            binding.checkPacks.setOnClickListener {
                // Passes the position at click time; the constructor's lambda turns it into a
                // bird.
                onCheckPacksClick(bindingAdapterPosition)
            }
        }

        private fun bindNames(bird: Bird) {
            binding.apply {
                includeBirdNameSection.setCommonName(bird.commonName)
                includeBirdNameSection.share.setOnClickListener {
                    onShareBirdClick(bird)
                }
                // Visibility is set directly here, whereas the installed layout receives
                // showScientificName as a binding variable.
                scientificName.visibility = if (showScientificName) View.VISIBLE else View.GONE
                scientificName.text = bird.scientificName
            }
        }

        private fun bindTags(bird: Bird) {
            binding.apply {
                tagLifelist.visibility = if (isInLifelist(bird)) View.VISIBLE else View.GONE
                val abundanceTag = getAbundanceTag(bird)
                tagUncommon.visibility =
                    if (showAbundanceTag && abundanceTag == ExploreBirdsItem.Abundance.UNCOMMON)
                        View.VISIBLE else View.GONE
                tagRare.visibility =
                    if (showAbundanceTag && abundanceTag == ExploreBirdsItem.Abundance.RARE)
                        View.VISIBLE else View.GONE
            }
        }
    }

    private fun getDescription(bird: Bird): String {
        // A missing description becomes an empty string, so the card shows blank text rather than
        // failing.
        return birdDataProvider.getBirdDescription(bird.speciesCode, locale) ?: ""
    }

    private fun getAbundanceTag(bird: Bird): ExploreBirdsItem.Abundance {
        // Rare is checked before uncommon, so a bird flagged both is tagged RARE. Abundance must
        // be above negative infinity: a bird with abundance -inf and isRare true gets OTHER, and
        // so shows no tag.
        return if (bird.abundance > Float.NEGATIVE_INFINITY && bird.isRare) {
            ExploreBirdsItem.Abundance.RARE
        } else if (bird.abundance > Float.NEGATIVE_INFINITY && bird.isUncommon) {
            ExploreBirdsItem.Abundance.UNCOMMON
        } else {
            ExploreBirdsItem.Abundance.OTHER
        }
    }

    private fun isInstalled(bird: Bird): Boolean {
        // Decides the view type per position, so it is called again each time getItemViewType
        // runs.
        return birdDataProvider.isBirdInstalled(bird.speciesCode)
    }

    private fun isInLifelist(bird: Bird): Boolean {
        return bird.obsDt != null
    }

}
