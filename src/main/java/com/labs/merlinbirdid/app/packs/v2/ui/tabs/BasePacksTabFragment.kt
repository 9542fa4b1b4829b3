package com.labs.merlinbirdid.app.packs.v2.ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import com.labs.merlinbirdid.app.packs.v2.ui.PacksListAdapter
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.ManifestViewModel
import com.labs.merlinbirdid.app.packs.v2.ui.viewmodel.PackStatusViewModel
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.core.util.extensions.combineAndCompute
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Manages initialization of the RecyclerView, adapter and view model observations
 * for each pack tab.
 *
 * @param VB ViewBinding for the fragment.
 */
abstract class BasePacksTabFragment<VB : ViewBinding> : Fragment() {

    protected val disposables by lazy { CompositeDisposable() }

    protected val manifestViewModel: ManifestViewModel by activityViewModels()

    protected val packStatusViewModel: PackStatusViewModel by activityViewModels()

    private var _binding: VB? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Set to true when a user is searching in the search bar. When false, packs which are
     * installed but are not available in the current manifest are added to the packs list.
     */
    private var searching = false

    // replaced by the combined manifest and pack status stream in initPacks()
    protected var packs = MediatorLiveData<List<PackDto>>()

    protected fun initRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecoration(
            recyclerView.context,
            layoutManager.orientation
        )
        recyclerView.addItemDecoration(dividerItemDecoration)

        val packsAdapter = PacksListAdapter().apply {
            // The host activity must implement PacksListAdapter.Interaction, or this cast throws.
            packClickListener = activity as PacksListAdapter.Interaction
        }
        recyclerView.adapter = packsAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getViewBinding()
        return binding.root
    }

    abstract fun getViewBinding(): VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeSearch()
        initPacks()
        // Runs after initPacks() so subclasses observe the reassigned packs stream, not the
        // initial empty one.
        onAfterActivityCreated()
    }

    private fun observeSearch() {
        manifestViewModel.searchText.observe(viewLifecycleOwner) { searchText ->
            searching = searchText.isNotBlank()
        }
    }

    private fun initPacks() {
        // The manifest and pack status updates are combined into a single stream so that
        // any change in pack status or manifest results in a full recomputation of the
        // packs list.
        packs = manifestViewModel.manifest
            // combine manifest with pack status library
            .combineAndCompute(packStatusViewModel.packStatus) { manifest, packStatuses ->
                Timber.v("initPacks(): data updated")
                // On a manifest error the manifest data is dropped and the list starts empty, so
                // only installed-only packs can still appear below.
                val manifestList = if (manifest.status != Resource.Status.ERROR) {
                    manifest.data
                } else {
                    Timber.w("initPacks(): error loading manifest: ${manifest.message}")
                    onManifestError()
                    emptyList()
                }

                // setup status variables to known state. Available by default.
                manifestList?.forEach { pack ->
                    pack.status = PackStatus.AVAILABLE
                    // Reset on every recomputation because the same DTOs are reused; a pack with
                    // no status row left would otherwise keep its old status and install date.
                    pack.dateInstalled = null
                }

                // sync with downloaded dao
                packStatuses.forEach { status ->
                    manifestList?.find { packDto ->
                        packDto.id == status.packId
                    }?.apply {
                        // find() takes the first match, so if the manifest repeats an id only that
                        // first entry is updated.
                        dateInstalled = status.dateInstalled
                        this.status = status.status
                    }
                }

                // manifest.data may be null while not in error, which also yields an empty list.
                manifestList ?: emptyList()
            }
            // combine with installed packs from downloaded manager which contains all packs,
            // even those packs which are not available in manifest.
            .combineAndCompute(packStatusViewModel.installedPacks) { manifestPacks, installedPacks ->
                // add items to list which are installed but are not available in current
                // manifest.
                var sum = manifestPacks

                // hide packs if the user is currently searching
                if (!searching) {
                    // Ids that are installed but absent from the manifest, e.g. manifest {a, b}
                    // and installed {b, c} give {c}.
                    val installedOnlyIds =
                        (manifestPacks.map { it.id } + installedPacks.map { it.id }).toSet() -
                            manifestPacks.map { it.id }

                    if (installedOnlyIds.isNotEmpty()) {
                        val installedOnlyPacks = installedPacks.filter { dto ->
                            installedOnlyIds.contains(dto.id)
                        }

                        // This mutates the DTOs coming from installedPacks, not copies.
                        installedOnlyPacks.forEach { it.status = PackStatus.INSTALLED_NOT_AVAILABLE }

                        // Installed-only packs are appended after all manifest packs.
                        sum = sum + installedOnlyPacks
                    }
                }

                sum
            }
    }

    override fun onDestroy() {
        // Cleared in onDestroy, not onDestroyView, so subscriptions outlive view recreation;
        // clear() leaves the container reusable.
        disposables.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view is not held by the fragment.
        _binding = null
        super.onDestroyView()
    }

    protected abstract fun onCreateRecyclerView()

    protected open fun onAfterActivityCreated() {}

    private fun onManifestError() {}
}
