/*
 * Shows the packs that the base fragment exposes as a list, and switches to a no-packs message
 * when the list is empty. Observation starts only after the base class's onAfterActivityCreated
 * returns. Each list that arrives replaces the adapter's data and resets which of the two views is
 * visible.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.tabs

import android.view.View
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.AllPacksTabFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.PacksListAdapter
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

class AllPacksTabFragment : BasePacksTabFragment<AllPacksTabFragmentBinding>() {
    override fun onAfterActivityCreated() {
        super.onAfterActivityCreated()
        observeData()
    }

    private fun observeData() {
        packs.observe(this) { packs ->
            onPacksReady(packs)
        }
    }

    private fun onPacksReady(packs: List<PackDto>) {
        if (packs.isEmpty()) {
            displayEmptyPacks()
        } else {
            displayPacks(packs)
        }
    }

    private fun displayPacks(packs: List<PackDto>) {
        (binding.recyclerView.adapter as PacksListAdapter?)?.run {
            swapData(packs)
        }

        // always show list of packs.
        setViewVisibility(showRecyclerView = true, showEmptyResultsMessage = false)
    }

    private fun displayEmptyPacks() {
        setViewVisibility(showRecyclerView = false, showEmptyResultsMessage = true)
    }

    override fun onCreateRecyclerView() {
        binding.recyclerView.run {
            initRecyclerView(this)
        }
    }

    /**
     * The two flags are applied independently, so callers pass opposite values to show exactly one
     * of the two views.
     */
    private fun setViewVisibility(
        showRecyclerView: Boolean,
        showEmptyResultsMessage: Boolean
    ) {
        binding.recyclerView.visibility = if (showRecyclerView) View.VISIBLE else View.GONE
        binding.includePacksTabsMessages.messages.visibility =
            if (showEmptyResultsMessage) View.VISIBLE else View.GONE

        // The message texts are written only when the message is shown, and the action view is
        // hidden every time.
        if (showEmptyResultsMessage) {
            setMessageEmptyResults()
        }
    }

    private fun setMessageEmptyResults() {
        binding.includePacksTabsMessages.run {
            messageTitle.text = getString(R.string.no_packs_available_title)
            messageText.text = getString(R.string.no_packs_available_message)
            messageAction.visibility = View.GONE
        }
    }

    override fun getViewBinding() = AllPacksTabFragmentBinding.inflate(layoutInflater)
}
