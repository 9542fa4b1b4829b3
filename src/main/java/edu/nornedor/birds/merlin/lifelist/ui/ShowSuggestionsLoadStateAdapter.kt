/*
 * Adds one footer row holding a show-suggestions button to a paged list, shown only after paging
 * has loaded everything. A tap goes straight to the supplied callback, and the load state is
 * ignored when binding.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import android.view.ViewGroup

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.IncludeLifeListShowSuggestionsButtonBinding
import com.labs.merlinbirdid.util.layoutInflater

class ShowSuggestionsLoadStateAdapter(
	private val onClickListener: () -> Unit
) : LoadStateAdapter<ShowSuggestionsLoadStateAdapter.ShowSuggestionsViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ShowSuggestionsViewHolder =
		ShowSuggestionsViewHolder(IncludeLifeListShowSuggestionsButtonBinding.inflate(
			parent.layoutInflater, parent, false))

	override fun onBindViewHolder(holder: ShowSuggestionsViewHolder, loadState: LoadState) =
		holder.bind()

	/**
	 * The footer appears only for NotLoading with endOfPaginationReached true. While a page is
	 * Loading, after an Error, or while more pages remain, no row is shown.
	 */
	override fun displayLoadStateAsItem(loadState: LoadState): Boolean =
		loadState is LoadState.NotLoading && loadState.endOfPaginationReached

	inner class ShowSuggestionsViewHolder(private val binding: IncludeLifeListShowSuggestionsButtonBinding) :
		RecyclerView.ViewHolder(binding.root) {
		fun bind() {
			binding.apply {
				// The listener is set again on each bind. Being an inner class gives the holder
				// access to the adapter's onClickListener.
				showSuggestions.setOnClickListener {
					onClickListener()
				}
			}
		}
	}
}
