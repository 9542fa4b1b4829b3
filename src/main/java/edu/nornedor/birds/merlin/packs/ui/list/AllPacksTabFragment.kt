/*
 * Shows every pack from the shared packs data in a list, or a no-packs message when that list is
 * empty. The base class gets the binding through getViewBinding and sets up the list in
 * onCreateRecyclerView. Once the view exists, observation starts and each emission goes to
 * onPacksReady, which switches between the list and the message.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.os.Bundle
import android.view.View
import com.labs.merlinbirdid.app.databinding.AllPacksTabFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

class AllPacksTabFragment : edu.nornedor.birds.merlin.packs.ui.list.BasePacksTabFragment<AllPacksTabFragmentBinding>() {

    override fun getViewBinding(): AllPacksTabFragmentBinding {
        return AllPacksTabFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreateRecyclerView() {
        initRecyclerView(binding.recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }

    private fun observeData() {
        packs.observe(viewLifecycleOwner) { packs -> onPacksReady(packs) }
    }

    private fun onPacksReady(packs: List<PackDto>) {
        if (packs.isEmpty()) {
            displayEmptyPacks()
        } else {
            binding.noAvailablePacks.visibility = View.GONE
            displayPacks(packs)
        }
    }

    /**
     * If the list has no adapter yet, swapData is skipped, but the list is still made visible.
     */
    private fun displayPacks(packs: List<PackDto>) {
        (binding.recyclerView.adapter?.let { it as BirdPacksAdapter })?.swapData(packs)
        setViewVisibility(showRecyclerView = true)
    }

    private fun displayEmptyPacks() = setViewVisibility(showEmptyResultsMessage = true)

    /**
     * Both flags default to false, so displayEmptyPacks hides the list and shows the message. The
     * message is hidden again only when onPacksReady receives a non-empty list.
     */
    private fun setViewVisibility(showRecyclerView: Boolean = false, showEmptyResultsMessage: Boolean = false) {
        binding.recyclerView.visibility = if (showRecyclerView) View.VISIBLE else View.GONE

        if (showEmptyResultsMessage) {
            setMessageEmptyResults()
        }
    }

    private fun setMessageEmptyResults() {
        binding.noAvailablePacks.visibility = View.VISIBLE
    }

}
