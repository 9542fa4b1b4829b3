/*
 * Shows one species account and hands its data to helper objects for the photo carousel, sounds,
 * maps, sharing and the image shown for non-installed birds. Helpers are built against the binding
 * in onViewCreated and dropped with it in onDestroyView, so they exist only while the view does.
 * In onStart the fragment asks the view model for the account and observes it on the view
 * lifecycle; each emission binds the data, feeds the helpers and shows any one-time modal or
 * bubble. The carousel position survives view recreation through lastCarouselImageIndex and
 * process death through saved state, and is put back into the request as its photo index.
 */
package edu.nornedor.birds.merlin.accounts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountBinding
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.soundid.LiveSoundIdInteraction
import com.labs.merlinbirdid.soundid.live.LiveSoundIdViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.fadeTo
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.accounts.ui.maps.MapsHelper
import edu.nornedor.birds.merlin.accounts.ui.photos.NonInstalledBirdImageHelper
import edu.nornedor.birds.merlin.accounts.ui.photos.carousel.CarouselHelper
import edu.nornedor.birds.merlin.accounts.ui.sounds.SoundsHelper
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel
import edu.nornedor.birds.merlin.home.birdoftheday.modal.BirdOfTheDayInfoModal
import edu.nornedor.birds.merlin.share.ShareHelper
import edu.nornedor.birds.merlin.util.extensions.isExploreBirdsReferrer
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SpeciesAccountFragment : Fragment(), LiveSoundIdInteraction {

    companion object {
        /**
         * Written only when a carousel helper exists, so restoring must check for the key before
         * reading it.
         */
        private const val EXTRA_LAST_GALLERY_IMAGE = "carousel.index"
        private const val INFO_MODAL_TAG = "botd.info.modal"

        @JvmStatic
        fun newInstance() = SpeciesAccountFragment()
    }

    /**
     * This view model is scoped to the fragment, while the sharedViewModel ones below are shared
     * with the host activity and outlive this fragment.
     */
    private val speciesAccountViewModel by viewModel<SpeciesAccountViewModel>()
    private val speciesAccountStateViewModel by sharedViewModel<SpeciesAccountStateViewModel>()
    private val speciesAccountPagerViewModel by sharedViewModel<SpeciesAccountPagerViewModel>()
    private val accountAppTrackingViewModel by sharedViewModel<AccountAppTrackingViewModel>()
    private val shareViewModel by sharedViewModel<ShareBirdViewModel>()

    /**
     * Kept as one instance so that each onStart registers the same observer again; LiveData
     * ignores a repeat of the same observer with the same owner, which avoids duplicate deliveries
     * after stop and start.
     */
    private val speciesAccountObserver = Observer<SpeciesAccountData> {
        binding.speciesAccount = it
        onSpeciesAccountReceived(it)
    }

    private var _binding: FragmentSpeciesAccountBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentSpeciesAccountBinding
        get() = _binding!!
    private var soundsHelper: SoundsHelper? = null
    private var mapsHelper: MapsHelper? = null
    private var shareHelper: ShareHelper? = null
    private var carouselHelper: CarouselHelper? = null
    private var nonInstalledBirdImageHelper: NonInstalledBirdImageHelper? = null

    /**
     * Outlives the view while the fragment stays alive, for example on the back stack, so the next
     * onStart can reopen the carousel at the same photo.
     */
    private var lastCarouselImageIndex: Int? = null

    /**
     * Read again from the arguments on every access; a missing argument is logged and replaced by
     * a request built from a fixed code.
     */
    private val request: SpeciesAccountRequest
        get() {
            val fromReq = arguments?.getParcelable<SpeciesAccountRequest>("request")
            return fromReq ?: run {
                Timber.d("null SpeciesAccountRequest argument")
                SpeciesAccountRequest.of("merlin")
            }
        }


    private val soundIdStateViewModel by sharedViewModel<SoundIdStateViewModel>()
    private val liveSoundIdViewModel by sharedViewModel<LiveSoundIdViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so system back is intercepted only while the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = { navigateBack() }
        )

        // Track analytics event
        AppTracking.onSpeciesAccountViewed(request.speciesCode)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSpeciesAccountBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v("onViewCreated(): $savedInstanceState")
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // The key is absent when state was saved with no carousel helper. The current index
            // is then kept, and the requested photo index applies when there is none.
            if (savedInstanceState.containsKey(EXTRA_LAST_GALLERY_IMAGE)) {
                lastCarouselImageIndex = savedInstanceState.getInt(EXTRA_LAST_GALLERY_IMAGE)
            }
        }

        // Needs the binding, so it must run after onCreateView has inflated it.
        createHelpers()

        binding.apply {
            merlinToolbar.setupWith(nestedScrollView, includeBirdNameSection.commonName)
            merlinToolbar.onBackIconClick = { navigateBack() }

            includeTimb.timb.setOnClickListener { onThisIsMyBird() }

            includeBotdBanner.root.setOnClickListener { showInfoModal() }

            includeBirdNameSection.share.setOnClickListener {
                // Before the first account arrives speciesAccount is null and the click does
                // nothing.
                binding.speciesAccount?.let { shareHelper?.share(it) }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        speciesAccountViewModel.apply {
            // A saved index wins over the request's own, so an index of 3 restored after rotation
            // replaces an indexPhoto of 0; on a first start the index is null and the request's
            // value is used.
            request(
                request.copy(
                    indexPhoto = lastCarouselImageIndex ?: request.indexPhoto
                )
            )

            // Observed with the view lifecycle, so emissions stop when the view is destroyed and
            // the binding is never touched once it is gone.
            account.observe(viewLifecycleOwner, speciesAccountObserver)
        }
    }

    private fun onSpeciesAccountReceived(speciesAccount: SpeciesAccountData) {
        // Pass species account data into child helpers
        carouselHelper?.addImages(speciesAccount)
        soundsHelper?.addSounds(speciesAccount)
        mapsHelper?.addMaps(speciesAccount)

        // The view model is told after each display, so the flag on later emissions depends on it.
        if (speciesAccount.mustShowBotdInfoModal) {
            showInfoModal()
            speciesAccountViewModel.setInfoModalDisplayed()
        }

        if (speciesAccount.mustShowLifeListBubble) {
            displayLifeListBubble()
            speciesAccountViewModel.setLifeListBubbleDisplayed()
        }

        if (!speciesAccount.isInstalled) {
            nonInstalledBirdImageHelper?.setBirdImage(speciesAccount)
        }

        // Replaced on every emission, so the packs screen always receives the latest common name.
        binding.addBirdPack.setOnClickListener {
            openBirdPacks(speciesAccount.commonName)
        }
    }

    private fun navigateBack() {
        // The shared view models outlive this screen, so their state is reset before leaving; if
        // the nav controller has nothing to pop, the activity handles back instead.
        speciesAccountPagerViewModel.pagedListLoaded = false
        speciesAccountStateViewModel.clear()
        if (!findNavController().popBackStack()) {
            activity?.onBackPressed()
        }
    }

    private fun createHelpers() {
        binding.apply {
            soundsHelper = SoundsHelper(this, this@SpeciesAccountFragment)

            val maps = MapsHelper(this, this@SpeciesAccountFragment)
            // Maps and carousel follow the view lifecycle rather than the fragment's, matching how
            // long the binding they hold lives.
            viewLifecycleOwner.lifecycle.addObserver(maps)
            mapsHelper = maps

            val carousel = CarouselHelper(this, this@SpeciesAccountFragment)
            viewLifecycleOwner.lifecycle.addObserver(carousel)
            carouselHelper = carousel

            shareHelper = ShareHelper(
                this@SpeciesAccountFragment,
                shareViewModel
            )

            nonInstalledBirdImageHelper = NonInstalledBirdImageHelper(
                includeNonInstalledBirdImageFrame.root
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.v("onSaveInstanceState()")
        carouselHelper?.let {
            // Skipped when no helper exists, which is why restore checks containsKey.
            outState.putInt(EXTRA_LAST_GALLERY_IMAGE, it.currentPosition)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        Timber.v("onDestroyView()")
        carouselHelper?.let {
            // Captured before destroyHelpers nulls the helper, so the position is not lost.
            lastCarouselImageIndex = it.currentPosition
        }
        destroyHelpers()
        // Cleared only after the helpers are released, since they were built on this binding.
        _binding = null
        super.onDestroyView()
    }

    private fun destroyHelpers() {
        shareHelper = null
        soundsHelper = null
        mapsHelper = null
        carouselHelper = null
        nonInstalledBirdImageHelper = null
    }

    override fun isSoundIdRunning(): Boolean {
        // Answers from shared recording state, so it reflects a session started on another screen.
        return soundIdStateViewModel.isSoundIdRecording
    }

    override fun stopSoundId() {
        Timber.v("stopSoundId()")
        // Clean up state in viewmodel
        liveSoundIdViewModel.onStopRecording()
        // Both view models are updated, so the live Sound ID screen and the shared recording flag
        // stay consistent when playback here stops recording.
        soundIdStateViewModel.stopRecordingForSoundPlayback()
    }

    private fun onThisIsMyBird() {
        // Explore Birds referrals are always reported as "explore"; any other referral uses the
        // screen stored in the shared tracking view model.
        val referringScreen = if (isExploreBirdsReferrer()) {
            "explore"
        } else {
            accountAppTrackingViewModel.referringScreen
        }
        startActivity(
            IntentFactory.getSaveSightingIntent(
                requireContext(),
                request.speciesCode,
                referringScreen
            )
        )
    }

    private fun openBirdPacks(commonName: String) {
        val speciesCode = request.speciesCode
        val intent = IntentFactory.getPacksBySpeciesIntent(
            speciesCode,
            commonName,
            requireContext()
        )
        startActivity(intent)
    }

    private fun showInfoModal() {
        BirdOfTheDayInfoModal().show(childFragmentManager, INFO_MODAL_TAG)
    }

    private fun displayLifeListBubble() {
        // bubbleSaveIt is nullable in the binding, and the assertion requires the inflated layout
        // to contain it; it fades in over 600 ms and is hidden with GONE when tapped.
        val bubble = binding.bubbleSaveIt!!
        bubble.fadeTo(true, 600L)

        bubble.setOnClickListener {
            it.visibility = View.GONE
        }
    }
}
