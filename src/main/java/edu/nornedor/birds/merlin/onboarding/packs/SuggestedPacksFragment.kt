/*
 * Shows the bird packs suggested during onboarding and lets the user install one or open its
 * details. On creation it asks the onboarding view model for suggestions, then observes its
 * packSuggestion LiveData. A Ready result fills the top card with the first pack and a list with
 * the rest; no-nearby and no-location results show every pack as a flat list; an empty,
 * unavailable or failed result navigates to the empty-suggestions screen. Each shown pack gets a
 * PackInstallHelper that is registered on the view lifecycle and keyed by pack id, and install
 * clicks are routed to it. The fragment also serves as the helpers' user interface: it asks for
 * the notification permission before running their action and moves to the installing screen once
 * a download starts.
 */
package edu.nornedor.birds.merlin.onboarding.packs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.databinding.FragmentSuggestedPacksBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStateViewModel
import com.labs.merlinbirdid.util.hasNotificationsPermission
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity
import edu.nornedor.birds.merlin.onboarding.ui.OnBoardingViewModel
import edu.nornedor.birds.merlin.packs.PackInstallViewModel
import edu.nornedor.birds.merlin.packs.ui.PackInstallHelper
import edu.nornedor.birds.merlin.settings.ui.TaxonomyUpdateViewModel
import edu.nornedor.birds.merlin.usecase.packs.PackSuggestion
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class SuggestedPacksFragment : Fragment(), PackInstallHelper.PackInstallUserInterface {

    /**
     * These come from Koin's sharedViewModel, so they are scoped to the host activity rather than
     * to this fragment, and three of them are handed to every install helper.
     */
    private val onBoardingViewModel: OnBoardingViewModel by sharedViewModel()
    private val packInstallViewModel: PackInstallViewModel by sharedViewModel()
    private val taxonomyUpdateViewModel: TaxonomyUpdateViewModel by sharedViewModel()
    private val packStateViewModel: PackStateViewModel by sharedViewModel()

    /**
     * Set only when checkNotificationPermission has to request the permission, and overwritten by
     * each later request, so the launcher callback checks isInitialized before calling it.
     */
    private lateinit var onNotificationPermissionResult: () -> Unit

    /**
     * Observed with viewLifecycleOwner, so binding exists whenever this runs. Loading needs no
     * branch action because the visibility lines below cover it.
     */
    private val packSuggestionObserver = Observer<PackSuggestion> { suggestion ->
        when (suggestion) {
            is PackSuggestion.Loading -> {}
            is PackSuggestion.Error -> onError(suggestion.error)

            is PackSuggestion.LocationNotAvailable -> onLocationNotAvailable(suggestion.packs)
            is PackSuggestion.Ready -> onPackSuggestionsAvailable(suggestion.suggestions)
            is PackSuggestion.NoNearbyPacks -> onNoNearbyPacks(suggestion.packs)
            PackSuggestion.PacksNotAvailable -> onPacksNotAvailable()
        }

        // If it is loading, then show progression
        val isLoading = suggestion is PackSuggestion.Loading

        // Loading shows only the progress view; every other state hides it and shows the main
        // content.
        binding.includeProgress.root.isVisible = isLoading
        binding.mainContent.isGone = isLoading
    }

    private var _binding: FragmentSuggestedPacksBinding? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentSuggestedPacksBinding get() = _binding!!
    /**
     * Pack id to helper for the packs currently displayed; rebuilt by setupInstallHelpers and
     * emptied in onDestroyView.
     */
    private val installHelpers: MutableMap<String, PackInstallHelper> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate, so it runs once per fragment instance and not again when the view is
        // recreated; the LiveData hands its latest value to the new view observer.
        onBoardingViewModel.suggestBirdPacks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentSuggestedPacksBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onBoardingViewModel.packSuggestion.observe(viewLifecycleOwner, packSuggestionObserver)

        binding.skip.setOnClickListener { onSkip() }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.otherPacks

        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )

        recyclerView.layoutManager = layoutManager

        // The last row gets no divider below it.
        val divider = MaterialDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        divider.isLastItemDecorated = false

        recyclerView.addItemDecoration(divider)
    }

    private fun onPacksNotAvailable() {
        Timber.v("onPacksNotAvailable()")

        navigateNoSuggestions()
    }

    /**
     * For suggestions [A, B, C], A fills the card and its install and info buttons, and B and C go
     * to the lower list with its title shown. For [A], only the card and no title are shown. For
     * an empty list, the card is hidden and the user is sent to the empty-suggestions screen.
     */
    private fun onPackSuggestionsAvailable(suggestions: List<PackDto>) {
        Timber.v("onPacksAvailable(): $suggestions")

        // Helpers are built for every suggestion, including the first, because the card button and
        // the list rows both look them up by id.
        setupInstallHelpers(suggestions)

        val available = suggestions.isNotEmpty()

        binding.card.isVisible = available

        if (available) {
            val bestPack = suggestions.first()

            binding.setSuggestedPack(bestPack)
            binding.installSuggestedPack.setOnClickListener { onInstallPack(bestPack) }
            binding.iconInfo.setOnClickListener { navigatePackDetails(bestPack) }

            displayBestPackImage(bestPack)

            val otherSuggested = suggestions.drop(1)

            onOtherNearby(otherSuggested)
        } else onPacksNotAvailable()
    }

    private fun setupInstallHelpers(suggestions: List<PackDto>) {
        // Old helpers are detached first, so a repeated emission does not leave earlier helpers
        // observing the lifecycle.
        installHelpers.cleanUp()

        suggestions.forEach { suggestedPack ->
            val id = suggestedPack.id

            val installHelper = createInstallHelper(suggestedPack)

            // Once added, the helper follows the view's lifecycle events until cleanUp removes it.
            viewLifecycleOwner.lifecycle.addObserver(installHelper)

            installHelpers[id] = installHelper
        }
    }

    private fun navigateNoSuggestions() {
        val action = SuggestedPacksFragmentDirections.emptySuggestions()

        navigate(action)
    }

    private fun displayBestPackImage(pack: PackDto) {
        val imageUrl = pack.imageUrl

        // With no URL, nothing is loaded and the image view keeps its current content.
        imageUrl?.let {
            Glide.with(binding.packImage)
                .load(imageUrl)
                .into(binding.packImage)
        }
    }

    private fun onOtherNearby(packs: List<PackDto>) {
        val areOtherAvailable = packs.isNotEmpty()

        binding.otherPacksTitle.isVisible = areOtherAvailable

        if (areOtherAvailable) {
            displayOtherPacks(packs)
        }
    }

    private fun displayOtherPacks(packs: List<PackDto>) {
        val adapter = SuggestedPackItemAdapter(
            packs,
            { p, _ -> navigatePackDetails(p) },
            { p, _ -> onInstallPack(p) }
        )

        binding.otherPacks.adapter = adapter
    }

    private fun onInstallPack(pack: PackDto) {
        Timber.v("onInstallPack(): $pack")

        // A click for a pack with no registered helper is silently ignored.
        installHelpers[pack.id]?.onDownloadRequest()
    }

    private fun navigatePackDetails(pack: PackDto) {
        val action = SuggestedPacksFragmentDirections.openPackDetails(
            pack,
            true
        )

        navigate(action)
    }

    /**
     * Unlike Ready, no pack is promoted to the card, and the list title stays hidden even when
     * packs are present.
     */
    private fun onNoNearbyPacks(packs: List<PackDto>) {
        Timber.v("onNoNearbyPacks()")

        // Show the other packs as a flat list, hide the obvious top suggestion
        setupInstallHelpers(packs)

        binding.card.isGone = true
        binding.otherPacksTitle.isGone = true
        displayOtherPacks(packs)
    }

    private fun onLocationNotAvailable(packs: List<PackDto>) {
        Timber.v("onLocationNotAvailable()")

        // The treatment is the same as if no nearby packs were found
        onNoNearbyPacks(packs)
    }

    private fun onError(error: Throwable?) {
        Timber.w("onError(): ${error?.message}")

        navigateNoSuggestions()
    }

    private fun onSkip() {
        (activity as? OnBoardingActivity)?.navigateHome()
    }

    private fun createInstallHelper(pack: PackDto): PackInstallHelper {
        return PackInstallHelper(
            pack,
            this,
            packInstallViewModel,
            taxonomyUpdateViewModel,
            packStateViewModel
        )
    }

    /**
     * Reads viewLifecycleOwner, so it must run while the view still exists. onDestroyView calls it
     * before super.onDestroyView() for that reason.
     */
    private fun MutableMap<String, PackInstallHelper>.cleanUp() {
        forEach { (_, helper) ->
            viewLifecycleOwner.lifecycle.removeObserver(helper)
        }

        clear()
    }

    override fun onDestroyView() {
        installHelpers.cleanUp()

        _binding = null

        super.onDestroyView()
    }

    /**
     * Registered as a field initializer, so registration happens before the fragment is created,
     * as registerForActivityResult requires.
     */
    private val requestNotificationsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        Timber.v("requestNotificationsPermissionLauncher -> $granted")

        // Runs the stored action, if one is set, whether or not the permission was granted.
        if (::onNotificationPermissionResult.isInitialized) onNotificationPermissionResult()
    }

    /**
     * If the permission is already held, the action runs at once. Otherwise it is stored and runs
     * after the user answers the dialog, whether they grant or deny it.
     */
    override fun checkNotificationPermission(action: () -> Unit) {
        val context = requireContext()

        if (context.hasNotificationsPermission()) {
            action()
        } else {
            // Request the permission and execute the action once the user has answered
            onNotificationPermissionResult = action

            requestNotificationsPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun onDownloadStarted(pack: PackDto, downloadId: Int) {
        Timber.v("onDownloadStarted(): $pack")

        // Once a helper reports a started download, the user leaves the suggestions screen for the
        // installing screen; the download id is only received here and is not used.
        navigate(SuggestedPacksFragmentDirections.installingPack(pack))
    }
}
