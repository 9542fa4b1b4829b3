/*
 * Binds a category header row: the title and subtitle come from a HeaderDataProvider such as
 * SearchResultsCategoryNames. Each text view is hidden when its text is empty.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.SearchResultsCategoryHeaderBinding

import edu.nornedor.birds.merlin.explore.search.data.SearchResultItem

import kotlin.jvm.JvmStatic

class SearchResultsHeaderViewHolder(
  private val binding: SearchResultsCategoryHeaderBinding,
  private val headerDataProvider: HeaderDataProvider
) : RecyclerView.ViewHolder(binding.root) {
  fun bind(item: SearchResultItem) {
    // An item with no category gets empty text, so both its title and subtitle end up hidden.
    binding.headerTitle.text = item.category?.let { headerDataProvider.getTitle(it) }.orEmpty()
    binding.headerSubtitle.text = item.category?.let { headerDataProvider.getSubtitle(it) }.orEmpty()

    binding.headerTitle.isVisible = binding.headerTitle.text.isNotEmpty()
    binding.headerSubtitle.isVisible = binding.headerSubtitle.text.isNotEmpty()
  }

  /**
   * Must return a string for every category; returning an empty string hides the matching line.
   */
  interface HeaderDataProvider {
    fun getTitle(category: SearchResultsCategory): String

    fun getSubtitle(category: SearchResultsCategory): String
  }

  companion object {
    @JvmStatic
    fun create(parent: ViewGroup, headerDataProvider: HeaderDataProvider): SearchResultsHeaderViewHolder {
      // The view is inflated with the parent for layout parameters but not attached, because
      // RecyclerView attaches rows itself.
      val binding = SearchResultsCategoryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return SearchResultsHeaderViewHolder(binding, headerDataProvider)
    }
  }
}
