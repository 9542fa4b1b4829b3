package com.labs.merlinbirdid.app.packs.v2.ui.tabs

import android.view.View
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.InstalledPacksTabFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity
import com.labs.merlinbirdid.app.packs.v2.ui.PacksListAdapter
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

class InstalledPacksTabFragment : BasePacksTabFragment<InstalledPacksTabFragmentBinding>() {

    private fun observeData() {
        packs.observe(this) { packs ->
            onPacksReady(packs.filter { it.isInstalled })
        }
    }

    private fun onPacksReady(packs: List<PackDto>) {
        // An empty installed list shows the message panel instead of an empty list.
        if (packs.isEmpty()) displayEmptyPacks()
        else displayPacks(packs)
    }

    private fun displayPacks(packs: List<PackDto>) {
        val adapter = binding.recyclerView.adapter as PacksListAdapter?
        adapter?.swapData(packs)
        setViewVisibility(showRecyclerView = true)
    }

    private fun displayEmptyPacks() {
        setViewVisibility(showEmptyResultsMessage = true)
    }

    /**
     * Both flags default to false, so each caller names only the view it wants and the other one
     * is hidden.
     */
    private fun setViewVisibility(
        showRecyclerView: Boolean = false,
        showEmptyResultsMessage: Boolean = false
    ) {
        binding.recyclerView.visibility = if (showRecyclerView) View.VISIBLE else View.GONE
        binding.includePacksTabsMessages.messages.visibility =
            if (showEmptyResultsMessage) View.VISIBLE else View.GONE
        // The message texts are filled only when the panel is shown.
        if (showEmptyResultsMessage) setMessageEmptyResults()
    }

    private fun setMessageEmptyResults() {
        with(binding.includePacksTabsMessages) {
            messageTitle.text = getString(R.string.no_packs_installed_title)
            messageText.text = getString(R.string.no_packs_installed_message)
            messageAction.text = getString(R.string.no_recommended_packs_view_all_packs)
            // The click handler is attached only when the host is PacksActivity; under any other
            // host the action button does nothing.
            if (activity is PacksActivity)
                messageAction.setOnClickListener { (activity as PacksActivity).onViewAllPacksClick(it) }
        }
    }

    override fun onCreateRecyclerView() {
        initRecyclerView(binding.recyclerView)
    }

    override fun onAfterActivityCreated() {
        super.onAfterActivityCreated()
        observeData()
    }

    override fun getViewBinding() = InstalledPacksTabFragmentBinding.inflate(layoutInflater)
}
