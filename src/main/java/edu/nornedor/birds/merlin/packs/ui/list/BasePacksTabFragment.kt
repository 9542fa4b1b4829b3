/*
 * Builds the list data shared by the tabs on the Packs screen and wires up each tab's
 * RecyclerView. onViewCreated runs the steps in a fixed order: the subclass sets up its lists,
 * search text is tracked, `packs` is built, the subclass hook runs, and a pending pack-detail deep
 * link is handled. `packs` merges the manifest with per-pack status records, then appends
 * installed packs that the manifest lacks. The view models are shared with the activity, so every
 * tab reads the same manifest, status and search state.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.extensions.combineAndCompute
import edu.nornedor.birds.lichen.R as LichenR
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.ManifestViewModel
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksTab
import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * A base class for each of the tabs on the main Packs screen, to reduce boilerplate and centralize
 *   common logic.
 */
abstract class BasePacksTabFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding: VB get() = _binding!!

    // Shared view models
    protected val packsViewModel: PacksViewModel by sharedViewModel()
    protected val packStatusViewModel: PackStatusViewModel by activityViewModels()
    protected val manifestViewModel: ManifestViewModel by activityViewModels()

    /**
     * Cleared in onDestroy rather than onDestroyView, so subscriptions outlive a recreated view;
     * clear() leaves the container usable again.
     */
    protected val disposables by lazy { CompositeDisposable() }

    /**
     * Replaced by initPacks, so an observer attached in onCreateRecyclerView would watch the
     * discarded empty instance; observe it from onAfterActivityCreated or later.
     */
    protected var packs: MediatorLiveData<List<PackDto>> = MediatorLiveData()

    /**
     * Read by the installed-packs step of initPacks; a change of search text alone does not re-run
     * that step.
     */
    private var searching = false


    //region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = getViewBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before initPacks, so `packs` is not yet the merged LiveData here.
        onCreateRecyclerView()
        observeSearch()
        initPacks()
        onAfterActivityCreated()
        if (isPackDetailDeepLinkReceived()) {
            handlePackDetailDeepLink()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    //endregion

    //region Layout & functionality
    /**
     * Shared logic to setup and initialize a RecyclerView with a fragment's pack lists.
     */
    protected fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.run {

            layoutManager = LinearLayoutManager(requireContext()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            val decoration = MaterialDividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
            // No divider is drawn below the final row.
            decoration.isLastItemDecorated = false
            // Start inset is the thumbnail width plus medium spacing, so dividers begin past the
            // pack thumbnail.
            decoration.dividerInsetStart = recyclerView.resources.getDimensionPixelSize(
                R.dimen.pack_thumbnail_width
            ) + recyclerView.resources.getDimensionPixelSize(LichenR.dimen.space_md)
            addItemDecoration(decoration)

            val packScreenInteraction = object : BirdPacksAdapter.Interaction {
                override fun onPackClick(item: PackDto) {
                    navigateToPackDetails(item)
                }

                // Install taps do nothing in these lists; only row taps open details.
                override fun onPackInstallClick(item: PackDto) {
                    /* no op */
                }
            }

            adapter = BirdPacksAdapter(packScreenInteraction)
        }
    }

    private fun observeSearch() {
        manifestViewModel.searchText.observe(viewLifecycleOwner) {
            // Text that is only whitespace counts as not searching.
            searching = it.isNotBlank()
        }
    }

    /**
     * This provides the data that populates the pack list(s), populating `packs`
     *   with the most recent data.
     */
    private fun initPacks() {
        packs = manifestViewModel.manifest.combineAndCompute(packStatusViewModel.packStatus) { manifest, statusData ->
            Timber.v("initPacks(): data updated")

            // On a manifest error the list is empty, though status records and orphaned installed
            // packs can still be applied afterwards.
            val data = if (manifest.status == Resource.Status.ERROR) {
                Timber.w("initPacks(): error loading manifest: ${manifest.message}")
                onManifestError()
                emptyList()
            } else {
                manifest.data ?: emptyList()
            }

            // The DTOs are mutated in place, so every pack is reset first; without this a pack
            // whose status record disappeared would keep its old status and install date.
            data.forEach {
                it.status = PackStatus.AVAILABLE
                it.dateInstalled = null
            }

            // Each record updates the first pack with the same id; records with no matching pack
            // are ignored, and a later duplicate overwrites an earlier one.
            statusData.forEach { statusRecord ->
                data.find { it.id == statusRecord.packId }?.let {
                    it.dateInstalled = statusRecord.dateInstalled
                    it.status = statusRecord.status
                }
            }

            return@combineAndCompute data
        }.combineAndCompute(packStatusViewModel.installedPacks) { all, installed ->
            var data = all

            // While searching, only manifest packs are listed and orphans are skipped.
            if (!searching) {
                val manifestIds = all.map { it.id }
                val installedIds = installed.map { it.id }
                // installed packs that are missing from the manifest
                val orphaned = (manifestIds + installedIds).toSet() - manifestIds.toSet()
                if (orphaned.isNotEmpty()) {
                    val newItems = installed.filter { orphaned.contains(it.id) }
                    newItems.forEach {
                        it.status = PackStatus.INSTALLED_NOT_AVAILABLE
                    }
                    // `+=` builds a new list, so `all` is left unchanged.
                    data += newItems
                }
            }

            return@combineAndCompute data
        }
    }

    /**
     * Called when the manifest reports an error.
     */
    private fun onManifestError() {
    }

    /**
     * Sets up the fragment's RecyclerView(s).
     */
    protected abstract fun onCreateRecyclerView()

    /**
     * Gets the view binding for this fragment.
     */
    abstract fun getViewBinding(): VB

    protected open fun onAfterActivityCreated() {}

    //endregion

    //region Deep links
    private fun isPackDetailDeepLinkReceived() : Boolean {
        return with (activity?.intent) {
            // Both the action and the extra must be present for the link to count.
            this?.action == "openPackDetails" && this?.hasExtra("packId") == true
        }
    }

    private fun handlePackDetailDeepLink() {
        val packId = activity?.intent?.getStringExtra("packId")
        Timber.v("handlePackDetailDeepLink(): $packId")

        // consume extra so that we don't re-process the deep link.
        activity?.intent?.let {
            // Clearing the action makes the check above fail on later view creations, so the link
            // is handled once.
            it.action = ""
            it.putExtra("packId", "")
        }

        // Waits for the target pack to appear in `packs`, navigates once and then removes itself;
        // if the id never appears, the observer stays until the view lifecycle ends.
        packId?.let { targetId ->
            packs.observe(viewLifecycleOwner, object : Observer<List<PackDto>> {
                override fun onChanged(data: List<PackDto>) {
                    data.find { it.id == targetId }?.let {
                        Timber.v("handlePackDetailDeepLink(): navigating to $it")
                        navigateToPackDetails(it)
                        packs.removeObserver(this)
                    }
                }
            })
        }
    }
    //endregion

    //region Navigation
    protected fun navigateToAllPacks() {
        // Only asks the shared view model to switch tabs; the switch itself happens wherever that
        // tab state is observed.
        packsViewModel.switchToTab(PacksTab.All)
    }

    /**
     * Opens the detail view for a pack.
     * @param pack the DTO to drive the view
     */
    protected fun navigateToPackDetails(pack: PackDto) {
        // Does nothing beyond logging unless the parent fragment is a BirdPacksFragment.
        Timber.v("navigateToPackDetails(): $pack")
        (parentFragment as? BirdPacksFragment)?.navigateToPackDetails(pack)
    }

    //endregion
}
