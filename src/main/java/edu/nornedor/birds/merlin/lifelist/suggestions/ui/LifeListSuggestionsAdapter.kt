/*
 * Paging adapter that shows suggestion rows and one "load more" row. The row type is chosen by
 * comparing each item with `Suggestion.LOAD_MORE_PLACEHOLDER`, so the paged data itself decides
 * where the button appears. A row tap calls `onSuggestionClick` with the suggestion and its
 * position, and the button calls `loadMore`. Rows with no thumbnail file show a fallback drawable
 * and report the species code to tracking.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.ui

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentLifeListSuggestionItemBinding
import com.labs.merlinbirdid.app.databinding.IncludeLifeListSuggestionsLoadMoreBinding
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.MerlinImageLoader
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.layoutInflater
import edu.nornedor.birds.merlin.lifelist.suggestions.data.Suggestion

/**
 * An adapter that updates its content to display life list suggestions.
 */
class LifeListSuggestionsAdapter constructor(
  private val onSuggestionClick: (suggestion: Suggestion, position: Int) -> Unit,
  private val loadMore: () -> Unit
) : PagingDataAdapter<Suggestion, RecyclerView.ViewHolder>(
  DIFF_CALLBACK
) {

  /**
   * Read from preferences only on first bind, so a later change to the setting is not seen by this
   * adapter instance.
   */
  private val showScientificName: Boolean by lazy {
    SharedPreferenceHelper.getDisplayScientificNameFlag()
  }

  /**
   * Only the two constants returned by `getItemViewType` can reach here; any other value throws.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    when (viewType) {
      VIEW_TYPE_ITEM -> return createSuggestionViewHolder(parent)
      VIEW_TYPE_LOAD_MORE -> return createLoadMoreViewHolder(parent)
      else -> throw IllegalStateException("Unknown view type")
    }
  }

  private fun createSuggestionViewHolder(parent: ViewGroup): SuggestionViewHolder {
    val binding =
      FragmentLifeListSuggestionItemBinding.inflate(parent.layoutInflater, parent, false)
    return SuggestionViewHolder(binding)
  }

  private fun createLoadMoreViewHolder(parent: ViewGroup): LoadMoreViewHolder {
    val binding =
      IncludeLifeListSuggestionsLoadMoreBinding.inflate(parent.layoutInflater, parent, false)
    return LoadMoreViewHolder(binding)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is SuggestionViewHolder -> {
        // `getItem` can return null for a row paging has not loaded yet, and such a row is not
        // bound.
        getItem(position)?.also { holder.bind(it) }
      }
      is LoadMoreViewHolder -> holder.bind()
    }
  }

  override fun getItemViewType(position: Int): Int {
    // A null item differs from the placeholder, so it is given the ordinary item type.
    return if (getItem(position) == Suggestion.LOAD_MORE_PLACEHOLDER) {
      VIEW_TYPE_LOAD_MORE
    } else {
      VIEW_TYPE_ITEM
    }
  }

  /** Holds the "Tap for more suggestions" button. */
  inner class LoadMoreViewHolder(private val binding: IncludeLifeListSuggestionsLoadMoreBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind() {
      bindLoadMoreSuggestions()
    }

    private fun bindLoadMoreSuggestions() {
      // `loadMore` takes no position, so every load-more row triggers the same request.
      binding.moreSuggestions.setOnClickListener { loadMore() }
    }
  }

  /** Holds a suggestion UI. */
  inner class SuggestionViewHolder(private val binding: FragmentLifeListSuggestionItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(suggestion: Suggestion) {
      binding.showScientificName = showScientificName
      binding.suggestion = suggestion
      // `bindingAdapterPosition` is read when the tap happens, not at bind time, so it follows
      // later moves; it is `RecyclerView.NO_POSITION` (-1) if the holder no longer has a position.
      binding.root.setOnClickListener { onSuggestionClick(suggestion, bindingAdapterPosition) }
      bindThumbnail(suggestion)
    }

    private fun bindThumbnail(suggestion: Suggestion) {
      val file = suggestion.thumbnail?.file
      if (file == null) {
        Glide.with(binding.thumbnail)
          .load(R.drawable.logo_missing_content)
          .into(binding.thumbnail)
        // Runs on every bind of such a row, so scrolling the same species back into view reports
        // it again.
        onMissingThumbnail(suggestion)
      } else {
        MerlinImageLoader.displayImage(binding.thumbnail, file)
      }
    }

    private fun onMissingThumbnail(suggestion: Suggestion) {
      AppTracking.onMissingThumbnail(suggestion.speciesCode)
    }
  }

  companion object {
    private val DIFF_CALLBACK: DiffUtil.ItemCallback<Suggestion> =
      object : DiffUtil.ItemCallback<Suggestion>() {
        override fun areItemsTheSame(oldItem: Suggestion, newItem: Suggestion): Boolean {
          // Identity is the species code, so two items with one code count as the same row.
          return oldItem.speciesCode == newItem.speciesCode
        }

        override fun areContentsTheSame(oldItem: Suggestion, newItem: Suggestion): Boolean {
          // Only the names are compared, so a change in another field such as the thumbnail does
          // not rebind a row whose names are unchanged.
          return oldItem.commonName == newItem.commonName &&
            oldItem.scientificName == newItem.scientificName
        }
      }
    const val VIEW_TYPE_ITEM = 0
    const val VIEW_TYPE_LOAD_MORE = 1
  }
}
