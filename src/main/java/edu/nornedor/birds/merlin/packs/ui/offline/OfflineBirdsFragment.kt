/*
 * Shows the offline bird packs screen as one RecyclerView, built from a ConcatAdapter with header,
 * pack list, download button and cache footer sections. These sections are refreshed each time the
 * view model's uiState emits Success. onViewCreated resets the download high-water marks, asks the
 * view model to reload, then sets up the toolbar, the observer and the adapters. It then follows a
 * pack-details deep link if the activity intent carries one. buildHeaderState totals download
 * progress and installed sizes across packs, keeping maxima in fields so the header bar never
 * moves backwards while a download runs. Clicks either go to the view model (retry, clear cache)
 * or navigate, with an offline dialog shown when there is no connection.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.labs.merlinbirdid.app.databinding.FragmentOfflinePacksBinding
import com.labs.merlinbirdid.core.util.extensions.isConnected
import com.labs.merlinbirdid.util.navigate
import com.ww.roxie.R
import edu.nornedor.birds.merlin.packs.data.OfflineBirdsData
import edu.nornedor.birds.merlin.packs.data.OfflineBirdsUiState
import edu.nornedor.birds.merlin.packs.data.OfflinePackState
import edu.nornedor.birds.merlin.packs.ui.OfflineDialogFragment
import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning
import edu.nornedor.birds.merlin.packs.ui.offline.OfflineBirdsHeaderAdapter.OfflinePackHeaderState
import edu.nornedor.birds.merlin.util.extensions.applyEdgeToEdge
import edu.nornedor.birds.merlin.util.extensions.formatBytesToString
import edu.nornedor.birds.merlin.util.layoutmanager.FooterLinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class OfflineBirdsFragment : Fragment(), OfflineDialogFragment.OfflineDialogListener {
  /**
   * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
   * that window.
   */
  private val binding: FragmentOfflinePacksBinding
    get() = _binding!!

  private var _binding: FragmentOfflinePacksBinding? = null

  private val offlineBirdsViewModel: OfflineBirdsViewModel by viewModel()
  private lateinit var concatAdapter: ConcatAdapter
  private lateinit var headerAdapter: OfflineBirdsHeaderAdapter
  private lateinit var itemAdapter: OfflineBirdsItemAdapter
  private lateinit var downloadAdapter: OfflineBirdsDownloadAdapter
  private lateinit var cacheAdapter: OfflineBirdsCacheAdapter
  /**
   * -1 means no cache count has been applied to this view yet, so the first Success with a
   * non-negative count always passes the change check in setRecyclerView.
   */
  private var cachedBirdsState = -1
  private var highestBirdsDownloading = 0
  private var highestMax = 0

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentOfflinePacksBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyEdgeToEdge(binding.rootLayout)
    // The fragment can outlive its view, so these fields keep old values. The new ConcatAdapter
    // starts with the cache section included, so the cache state must be re-evaluated from
    // scratch.
    cachedBirdsState = -1
    highestBirdsDownloading = 0
    highestMax = 0
    offlineBirdsViewModel.reloadData()
    configToolbar()
    observeData()
    createAdapters()
    if (isPackDetailDeepLinkReceived()) {
      handlePackDetailDeepLink()
    }
  }

  private fun createAdapters() {
    headerAdapter =
      OfflineBirdsHeaderAdapter(::onErrorTryAgainClick)
    itemAdapter = OfflineBirdsItemAdapter(::onPackClick)
    downloadAdapter = OfflineBirdsDownloadAdapter(::onDownloadClick)
    cacheAdapter = OfflineBirdsCacheAdapter(::onClearCacheClick)
    // Starts with the footer-aware manager because cacheAdapter is part of the initial
    // ConcatAdapter; setRecyclerView swaps managers whenever it adds or removes that section.
    binding.packs.layoutManager = FooterLinearLayoutManager(requireContext())
    concatAdapter =
      ConcatAdapter(headerAdapter, itemAdapter, downloadAdapter, cacheAdapter)
    // Disable item animations
    binding.packs.itemAnimator = null
    binding.packs.adapter = concatAdapter
  }

  private fun configToolbar() {
    binding.toolbar.run {
      setNavigationOnClickListener { activity?.onBackPressed() }
      setOnMenuItemClickListener { menuItem ->
        if (menuItem.itemId == R.id.info) {
          navigateToHelp()
          // Returning true marks the menu click as handled; any other item falls through with
          // false.
          return@setOnMenuItemClickListener true
        }
        return@setOnMenuItemClickListener false
      }
    }
  }

  @VisibleForTesting
  internal fun navigateToHelp() {
    Timber.d("navigateToHelp()")
    OfflineBirdsHelpModal().show(childFragmentManager, HELP_MODAL_TAG)
  }

  private fun observeData() {
    offlineBirdsViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
      when (uiState) {
        is OfflineBirdsUiState.Error ->
          Timber.e(uiState.error)
        is OfflineBirdsUiState.Loading -> Unit
        is OfflineBirdsUiState.Success -> onUiReady(uiState.resultData)
      }
    }
  }

  private fun onUiReady(data: OfflineBirdsData) {
    when {
      // Logs only when nothing is downloading, so frequent progress emissions don't each produce a
      // log line.
      data.packs.any { it.state is OfflinePackState.Downloading } ->
        Unit
      else -> Timber.v("onUiReady()")
    }
    setRecyclerView(data)
    if (data.showIntroModal) {
      showIntroModal()
    }
  }

  private fun setRecyclerView(data: OfflineBirdsData) {
    val packState = buildHeaderState(data)
    headerAdapter.updateHeader(packState)
    itemAdapter.submitList(data.packs)
    downloadAdapter.updateLabel(data.packs.isNotEmpty())
    // The cache section and layout manager are touched only when the cached count changes, not on
    // every progress update.
    if (data.cacheBirds != cachedBirdsState) {
      cachedBirdsState = data.cacheBirds
      if (data.cacheBirds > 0) {
        cacheAdapter.updateLabel(setCountSizeText(data.cacheBirds, data.cacheBytes))
        // Guards against adding the cache section twice when the count moves between two positive
        // values.
        if (!concatAdapter.adapters.contains(cacheAdapter)) {
          binding.packs.layoutManager = FooterLinearLayoutManager(requireContext())
          concatAdapter.addAdapter(cacheAdapter)
        }
      } else {
        // The plain manager is used once the footer section is gone.
        binding.packs.layoutManager = LinearLayoutManager(requireContext())
        concatAdapter.removeAdapter(cacheAdapter)
      }
    }
  }

  private fun buildHeaderState(data: OfflineBirdsData): OfflinePackHeaderState {
    val uniqueCodes = mutableListOf<String>()
    val litePackSpeciesCodes = mutableSetOf<String>()
    var litePackSpeciesBytes = 0L
    val extendedPackSpeciesCodes = mutableSetOf<String>()
    var extendedPackSpeciesBytes = 0L
    var birdsProgress = 0
    var birdsMax = 0
    // Downloading packs contribute codes, max and progress. Installed packs contribute sizes once
    // per species. Packs in any other state add nothing.
    data.packs.forEach { uiModel ->
      when (uiModel.state) {
        is OfflinePackState.Downloading -> {
          uniqueCodes.addAll(uiModel.state.uniqueCodes)
          birdsMax += uiModel.state.max
          birdsProgress += uiModel.state.progress
        }
        is OfflinePackState.Installed -> {
          uiModel.birdsInstalled.forEach { bird ->
            if (litePackSpeciesCodes.add(bird.speciesCode))
              litePackSpeciesBytes += bird.litePackExtractedBytes
            // Extended bytes are added only for packs marked extended, again once per species.
            if (
              uiModel.state.isExtended && extendedPackSpeciesCodes.add(bird.speciesCode)
            ) {
              extendedPackSpeciesBytes += bird.extendedPackExtractedBytes
            }
          }
        }
      }
    }
    // Capture the highest downloading value available during this download
    val uniqueBirds = uniqueCodes.toSet().size
    // These high-water marks survive across updates and are reset in onViewCreated and once no
    // pack is downloading, so the label and bar max don't shrink mid-download.
    if (data.packs.none { it.state is OfflinePackState.Downloading }) {
      highestBirdsDownloading = 0
      highestMax = 0
    }
    if (highestBirdsDownloading < uniqueBirds) {
      highestBirdsDownloading = uniqueBirds
    }
    if (highestMax < birdsMax) {
      highestMax = birdsMax
    }
    // Compute a monotonically increasing progress value for the progress bar
    val currentProgress = birdsProgress + (highestMax - birdsMax)
    return when {
      // An empty pack list wins over every other case.
      data.packs.isEmpty() -> OfflinePackHeaderState.NoRegionsInstalled
      // While any pack downloads, the header shows download progress only, and installed sizes are
      // ignored.
      data.packs.any { it.state is OfflinePackState.Downloading } -> {
        val warning = buildWarning(data.errorBirds)
        OfflinePackHeaderState.Downloading(
          progressText = resources.getQuantityString(
            com.labs.merlinbirdid.app.R.plurals.downloading_birds,
            highestBirdsDownloading,
            highestBirdsDownloading
          ),
          max = highestMax,
          progress = currentProgress,
          warning = warning
        )
      }
      else -> {
        OfflinePackHeaderState.NotDownloading(
          packSizeText = setCountSizeText((extendedPackSpeciesCodes + litePackSpeciesCodes).size, litePackSpeciesBytes + extendedPackSpeciesBytes),
          warning = buildWarning(data.errorBirds)
        )
      }
    }
  }

  private fun buildWarning(errorBirds: Int): RegionPackWarning {
    return if (errorBirds > 0) {
      // Connectivity is read at build time, so the offline flag reflects the moment the uiState
      // arrived.
      RegionPackWarning(true, !requireContext().isConnected(), errorBirds)
    } else {
      RegionPackWarning.noWarning
    }
  }

  @VisibleForTesting
  internal fun onErrorTryAgainClick() {
    offlineBirdsViewModel.tryDownloadAgain()
  }

  @VisibleForTesting
  internal fun onDownloadClick() {
    when {
      // The offline dialog's try-again calls back into this method, so connectivity is checked
      // again on each retry.
      requireContext().isConnected() -> {
        navigate(OfflineBirdsFragmentDirections.openAllPacks())
      }
      else -> {
        OfflineDialogFragment()
          .show(childFragmentManager, OFFLINE_DIALOG_TAG)
      }
    }
  }

  override fun onOfflineDialogTryAgainClick(dialog: DialogFragment) {
    onDownloadClick()
  }

  @VisibleForTesting
  internal fun onClearCacheClick() {
    offlineBirdsViewModel.clearCache()
  }

  @VisibleForTesting
  internal fun onPackClick(packId: String) {
    Timber.v("Clicked on pack: $packId")
    navigate(
      OfflineBirdsFragmentDirections
        .openDetailsFromOfflineBirds(packId)
    )
  }

  private fun setCountSizeText(numBirds: Int, bytes: Long): String {

    // Produces text like the plural bird count, a bullet, then the formatted byte size, e.g. "12
    // birds • 3.4 MB" depending on resources.
    return resources.getQuantityString(
      com.labs.merlinbirdid.app.R.plurals.bird_count, numBirds, numBirds
    ) + " \u2022 " + formatBytesToString(bytes, requireContext())
  }

  private fun showIntroModal() {
    // The tag lookup stops a second modal stacking up when uiState emits again while one is still
    // showing.
    if (childFragmentManager.findFragmentByTag(INTRO_MODAL_TAG) == null) {
      OfflineBirdsIntroModal(::navigateToHelp)
        .show(childFragmentManager, INTRO_MODAL_TAG)
      // Tells the view model the modal was shown, so later data can come back with showIntroModal
      // false.
      offlineBirdsViewModel.setIntroModalDisplayed()
    }
  }

  private fun isPackDetailDeepLinkReceived(): Boolean {
    // Both the custom action and a packId extra are required before a deep link counts.
    return activity?.intent?.action == "openPackDetails"
      && activity?.intent?.hasExtra("packId") == true
  }

  private fun handlePackDetailDeepLink() {
    val packId = activity?.intent?.getStringExtra("packId")
    Timber.v("handlePackDetailDeepLink(): $packId")
    // Set deep link action and extra data to empty string as flag to not re-navigate next time
    activity?.intent?.let {
      it.action = ""
      it.putExtra("packId", "")
    }
    // A missing packId extra skips navigation but still leaves the intent cleared.
    packId?.let {
      navigate(
        OfflineBirdsFragmentDirections.openDetailsFromOfflineBirds(it)
      )
    }
  }

  override fun onDestroyView() {
    // Cleared before super so the binding does not hold the destroyed view hierarchy.
    _binding = null
    super.onDestroyView()
  }

  companion object {
    private const val INTRO_MODAL_TAG = "offline.birds.intro.modal"
    private const val HELP_MODAL_TAG = "offline.birds.help.modal"
    private const val OFFLINE_DIALOG_TAG = "offline.dialog"
  }
}
