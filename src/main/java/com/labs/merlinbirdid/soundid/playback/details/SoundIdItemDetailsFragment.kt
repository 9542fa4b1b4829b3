/*
 * Shows the details of one Sound ID result: a thumbnail, names, a playable list of calls and
 * buttons to close, learn more or save a sighting. In onViewCreated the fragment observes
 * taxaGroup on the view model it shares with its activity. Each new group is assigned to
 * soundIdTaxaGroup, and that property's delegate builds the sound list, loads the thumbnail and
 * calls bindViews. Closing goes back to the host through detailsInteraction. onDestroyView drops
 * every view-bound reference.
 */
package com.labs.merlinbirdid.soundid.playback.details

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdResultItemDetailsBinding
import com.labs.merlinbirdid.core.util.extensions.daysToLocalDate
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.lichen.R
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.util.view.CommonNameDisplayHelper
import java.time.LocalDate
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SoundIdItemDetailsFragment : Fragment() {

    internal var helper: SoundListHelper? = null

    var detailsInteraction: DetailsInteraction? = null

    private var _binding: FragmentSoundIdResultItemDetailsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var commonNameDisplayHelper: CommonNameDisplayHelper? = null

    /**
     * Read from preferences on every access, so each bindViews call picks up the current setting.
     */
    private val displayScientificName: Boolean
        get() = SharedPreferenceHelper.getDisplayScientificNameFlag()


    /**
     * Koin's sharedViewModel scopes this to the host activity, so whatever calls setTaxaGroup
     * there reaches this fragment.
     */
    private val soundIdItemDetailsViewModel: SoundIdItemDetailsViewModel by sharedViewModel()

    /**
     * Runs on every assignment and touches binding, so it must only fire while the view exists.
     * helper is cleared first, so a null group leaves no stale helper behind.
     */
    private var soundIdTaxaGroup: SoundIdTaxaGroup? by Delegates.observable(null) { _, _, new ->
        helper = null
        if (new != null) {

            val soundItems = SoundListHelper(binding, this)
            soundItems.addSoundItems(new.taxon)
            helper = soundItems

            setThumbnail(new.taxon)

            bindViews(new.taxon, new.speciesCodeList)
        }
    }
    private val soundIdTaxaGroupObserver = Observer<SoundIdTaxaGroup> {
        soundIdTaxaGroup = it
    }

    /**
     * Captured when the fragment is created, so a fragment kept past midnight compares Bird of the
     * Day against the earlier date.
     */
    private val today = LocalDate.now()

    internal fun setThumbnail(taxon: SoundIdTaxon): ViewTarget<ImageView, Drawable> {
        return Glide.with(requireContext())
            .load(taxon.thumbnail.file)
            .into(binding.includeItem.thumbnail)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSoundIdResultItemDetailsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        commonNameDisplayHelper = CommonNameDisplayHelper(requireContext())

        // Tied to viewLifecycleOwner, so the observer is removed with the view. LiveData
        // redelivers its latest group when a new view is created, which rebinds it.
        soundIdItemDetailsViewModel.taxaGroup.observe(viewLifecycleOwner, soundIdTaxaGroupObserver)
    }

    internal fun bindViews(taxon: SoundIdTaxon, speciesCodeList: List<String>) {

        // True only when dateBotd is non-null and converts to today; a null date gives false.
        val isResultBotd = taxon.bird.dateBotd?.daysToLocalDate()?.equals(today) ?: false

        binding.showScientificName = displayScientificName

        // The sound icon slot is reused as a close button.
        binding.includeItem.icSound.setImageResource(R.drawable.lichen_ic_close)
        binding.includeItem.icSound.setOnClickListener {

            // Playback is stopped before the host is told to close, so no call keeps playing.
            helper?.stopSound()
            detailsInteraction?.onCloseDetails()
        }

        // Null if commonNameDisplayHelper is not set, which leaves the text empty.
        binding.includeItem.commonName.text = getCommonName(taxon)

        binding.includeItem.scientificName.text = taxon.bird.scientificName

        binding.learnMore.setOnClickListener {
            // Tracking runs before the species account opens, on every tap.
            trackBotdClick(isResultBotd, taxon)
            openSpeciesAccount(taxon, speciesCodeList)
        }

        binding.timb.setOnClickListener {
            onThisIsMyBirdClick(taxon)
        }
    }

    private fun trackBotdClick(isResultBotd: Boolean, taxon: SoundIdTaxon) {
        if (isResultBotd) {
            AppTracking.onBotdTapped(
                "sound_id",
                taxon.bird.speciesCode
            )
        }
    }

    private fun openSpeciesAccount(taxon: SoundIdTaxon, speciesCodeList: List<String>) {
        val request = SpeciesAccountRequest(
            speciesCode = taxon.bird.speciesCode,
            speciesCodeList = speciesCodeList
        )

        // indexOf returns -1 when the taxon's code is not in speciesCodeList.
        val intent = IntentFactory.getSpeciesAccountModalIntent(
            requireContext(),
            request,
            speciesCodeList.indexOf(taxon.bird.speciesCode),
            "sound_id"
        )

        // Unlike requireContext above, this safe call does nothing if the fragment is detached.
        context?.startActivity(intent)

        activity?.overridePendingTransition(
            com.labs.merlinbirdid.app.R.anim.slide_from_bottom,
            com.labs.merlinbirdid.app.R.anim.stay
        )
    }

    private fun onThisIsMyBirdClick(taxon: SoundIdTaxon) {

        val intent = IntentFactory.getSaveSightingIntent(
            requireContext(),
            taxon.bird.speciesCode,
            "sound_id"
        )

        startActivity(intent)
    }

    private fun getCommonName(soundIdTaxon: SoundIdTaxon): SpannableStringBuilder? =
        commonNameDisplayHelper?.getCommonNameWithTags(soundIdTaxon)

    override fun onDestroyView() {

        // Clears the helpers and the binding before super, so nothing here keeps the destroyed
        // view alive.
        Timber.v("")
        commonNameDisplayHelper = null
        helper = null
        _binding = null
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            SoundIdItemDetailsFragment()

    }

    interface DetailsInteraction {

        fun onCloseDetails()
    }
}
