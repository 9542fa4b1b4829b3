/*
 * Shows photo-ID results as a vertical list with a footer for editing the date and location and
 * for reporting no matches, by overriding BasePhotoIdResultsTabFragment hooks. A Classified state
 * swaps its items into the adapter. A classifying state clears the list and scrolls to the top,
 * and an error is only logged. After each classification state or PhotoIdInfo update, the
 * binding's dto is re-read from uiAdapter. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.divider.MaterialDividerItemDecoration
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdResultsListTabBinding
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationState
import com.labs.merlinbirdid.swarovski.falke.photoid.data.PhotoIdInfo
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.BasePhotoIdResultsTabFragment

import timber.log.Timber

class ListFragment : BasePhotoIdResultsTabFragment() {

    private var _binding: FragmentPhotoIdResultsListTabBinding? = null
    /**
     * This throws before onCreateView and after onDestroyView.
     */
    private val binding get() = _binding!!

    private val adapter: FalkePhotoIdResultsListAdapter
        get() = binding.results.adapter as FalkePhotoIdResultsListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPhotoIdResultsListTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initRecyclerView() {
        // A new adapter is built on every call, so any rows shown earlier are dropped with the old
        // one.
        val adapter = FalkePhotoIdResultsListAdapter()
        adapter.itemClickListener = object : FalkePhotoIdResultsListAdapter.Interaction {
            override fun onItemClick(item: ClassificationItem) {
                openBirdDetails(item)
            }
        }

        with(binding.results) {
            layoutManager = LinearLayoutManager(requireContext()).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            this.adapter = adapter

            val dc = MaterialDividerItemDecoration(
                requireContext(),
                MaterialDividerItemDecoration.VERTICAL
            )
                .apply {
                    isLastItemDecorated = false
                    // The divider starts one thumbnail width in, so it runs under the text and not
                    // under the image.
                    dividerInsetStart = context.resources.getDimensionPixelSize(R.dimen.iv_bird_width)
                }
            addItemDecoration(dc)
        }
    }

    override fun bindEditActions() {
        with(binding.footerSection.editDataSection) {
            tvEditDate.setOnClickListener {
                editDate()
            }
            tvEditLocation.setOnClickListener {
                editLocation()
            }
        }
    }

    override fun bindReportNoMatches() {
        // set default loading result matches button
        binding.noMatchesReported = false
        binding.footerSection.btnReportNoMatches.setOnClickListener(::handleReportNoMatchesClick)
    }

    private fun handleReportNoMatchesClick(view: View) {
        reportNoMatches()
        with(binding) {
            // disable button
            noMatchesReported = true
            // Clearing the listener together with the flag sends the report at most once until
            // bindReportNoMatches runs again.
            footerSection.btnReportNoMatches.setOnClickListener(null)
        }
    }

    override fun handleClassificationState(state: ClassificationState) {
        super.handleClassificationState(state)
        // The dto is read after super has handled the state, so it reflects whatever super did
        // with it.
        binding.dto = uiAdapter.getDto()
    }

    override fun renderResults(state: ClassificationState.Classified) {
        adapter.swapData(state.items)
    }

    override fun renderError(state: ClassificationState.Error) {
        Timber.e(state.error, "renderError()")
    }

    override fun renderClassifying() {
        adapter.clearData()
        // The list is cleared and the scroll view moves to the top, so new results appear from the
        // first row.
        binding.scrollView.fullScroll(View.FOCUS_UP)
    }

    override fun handlePhotoIdInfo(info: PhotoIdInfo) {
        super.handlePhotoIdInfo(info)
        binding.dto = uiAdapter.getDto()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view hierarchy from being held.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): ListFragment = ListFragment()
    }
}
