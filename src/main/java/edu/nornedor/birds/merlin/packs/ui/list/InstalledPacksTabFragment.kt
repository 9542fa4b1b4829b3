/*
 * Shows only installed packs from the shared packs data, or an empty-state view with a link to the
 * full pack list. Each emission is filtered on isInstalled before onPacksReady switches between
 * the list and the message. The view flow otherwise matches the all-packs tab.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.os.Bundle
import android.view.View
import com.labs.merlinbirdid.app.databinding.InstalledPacksTabFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

class InstalledPacksTabFragment : edu.nornedor.birds.merlin.packs.ui.list.BasePacksTabFragment<InstalledPacksTabFragmentBinding>() {

    override fun getViewBinding(): InstalledPacksTabFragmentBinding {
        return InstalledPacksTabFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreateRecyclerView() {
        initRecyclerView(binding.recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    private fun observeData() {
        packs.observe(viewLifecycleOwner) { packs ->
            val installedPacks = packs.filter { it.isInstalled }
            onPacksReady(installedPacks)
        }
    }

    private fun onPacksReady(packs: List<PackDto>) {
        if (packs.isEmpty()) {
            displayEmptyPacks()
        } else {
            binding.noInstalledPacks.visibility = View.GONE
            displayPacks(packs)
        }
    }

    /**
     * If no adapter is attached, the swap is skipped, but the list is still made visible.
     */
    private fun displayPacks(packs: List<PackDto>) {
        (binding.recyclerView.adapter?.let { it as BirdPacksAdapter })?.swapData(packs)
        setViewVisibility(showRecyclerView = true)
    }

    private fun displayEmptyPacks() = setViewVisibility(showEmptyResultsMessage = true)

    /**
     * Both flags default to false, so an empty result hides the list. The message is hidden again
     * only when onPacksReady receives a non-empty list.
     */
    private fun setViewVisibility(showRecyclerView: Boolean = false, showEmptyResultsMessage: Boolean = false) {
        binding.recyclerView.visibility = if (showRecyclerView) View.VISIBLE else View.GONE

        if (showEmptyResultsMessage) {
            setMessageEmptyResults()
        }
    }

    /**
     * The click listener is set again on each empty result. Setting it replaces the previous
     * listener, so each tap calls navigateToAllPacks once.
     */
    private fun setMessageEmptyResults() {
        binding.noInstalledPacks.visibility = View.VISIBLE
        binding.includeNoInstalledPacks.allPacks.setOnClickListener { navigateToAllPacks() }
    }

}
