package com.labs.merlinbirdid.app.packs.v2.ui.tabs

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.ui.PacksListAdapter
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.viewmodel.BirdDetailsViewModel
import com.labs.merlinbirdid.app.databinding.PacksFilteredByBirdFragmentBinding

class FilteredByBirdPacksFragment : BasePacksTabFragment<PacksFilteredByBirdFragmentBinding>() {

    private val birdViewModel: BirdDetailsViewModel by activityViewModels()

    /**
     * A missing argument yields an empty string rather than null.
     */
    private val speciesCode: String
        get() = arguments?.getString(ARG_SPECIES_CODE).orEmpty()

    override fun onAfterActivityCreated() {
        super.onAfterActivityCreated()
        observeBirdData()
        observeData()
    }

    private fun observeBirdData() {
        birdViewModel.getCommonName(speciesCode).observe(this, ::setFilterMessage)
    }

    private fun setFilterMessage(commonName: String?) {
        binding.message.text = getString(R.string.bird_packages_filter, commonName)
    }

    private fun observeData() {
        packs.observe(this) { packs ->

            // When the launching intent carries pack ids, only those packs are shown
            val packIds = activity?.intent?.getStringArrayListExtra("packIds")
            // A null extra means no restriction and every pack is shown; an empty list shows none.
            val newPacks = if (packIds == null) packs else packs.filter { it.id in packIds }

            onPacksReady(newPacks)
        }
    }

    private fun onPacksReady(packs: List<PackDto>) {
        displayPacks(packs)
    }

    private fun displayPacks(packs: List<PackDto>) {
        // The adapter is cast as nullable, so packs that arrive before the adapter is attached are
        // dropped without error.
        val adapter = binding.recyclerView.adapter as PacksListAdapter?
        adapter?.swapData(packs)
    }

    override fun onCreateRecyclerView() {
        initRecyclerView(binding.recyclerView)
    }

    override fun getViewBinding() = PacksFilteredByBirdFragmentBinding.inflate(layoutInflater)

    companion object {

        private const val ARG_SPECIES_CODE = "speciesCode"

        // The species code travels in the arguments bundle so it is restored along with the
        // fragment.
        fun newInstance(speciesCode: String) = FilteredByBirdPacksFragment().apply {
            arguments = bundleOf(ARG_SPECIES_CODE to speciesCode)
        }
    }
}
