/*
 * Shows paged search results in a RecyclerView, drawing each SearchResultItem either as a bird row
 * or as an empty-list message row, depending on isEmptyListPlaceholder. Items are grouped under
 * sticky headers whose ids come from the item's category. The emptyMessageInfo and settings fields
 * are read each time a row or header is bound. Assigning them does not refresh rows that are
 * already on screen.
 */
package edu.nornedor.birds.merlin.explore.search.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.labs.merlinbirdid.app.databinding.EmptySearchResultsItemBinding
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.search.data.EmptyListMessageInfo
import edu.nornedor.birds.merlin.explore.search.data.SearchResultItem
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.ui.list.BirdViewHolder

class SearchResultsItemAdapter(
    private val birdClickHandler: (item: BirdItem, index: Int) -> Unit,
    private val headerDataProvider: SearchResultsHeaderViewHolder.HeaderDataProvider
) : PagedListAdapter<SearchResultItem, RecyclerView.ViewHolder>(COMPARATOR),
    StickyHeaderAdapter<SearchResultsHeaderViewHolder> {

    /**
     * Read each time a placeholder row is bound. The plain setter does not notify the adapter, so
     * only rows bound afterwards show a new value.
     */
    var emptyMessageInfo: EmptyListMessageInfo = EmptyListMessageInfo("")
    var settings: ExploreBirdsSettings? = null

    /**
     * A null settings value makes this false, which also makes isSearchByLikelyYearRound false.
     */
    private val isSearchByLikely
        get() = settings?.filter == FilterBy.Likely

    private val isSearchByLikelyYearRound
        get() = isSearchByLikely && settings?.likelyDate == LikelyDate.YearRound

    companion object {

        const val VIEW_TYPE_EMPTY_LIST = 0

        private const val VIEW_TYPE_ITEM = 1

        private val COMPARATOR = object : DiffUtil.ItemCallback<SearchResultItem>() {
            override fun areItemsTheSame(
                oldItem: SearchResultItem,
                newItem: SearchResultItem
            ): Boolean {
                // Identity is species code plus category, so the same bird listed under two
                // categories counts as two separate items.
                return oldItem.bird.speciesCode == newItem.bird.speciesCode &&
                        oldItem.category == newItem.category
            }

            override fun areContentsTheSame(
                oldItem: SearchResultItem,
                newItem: SearchResultItem
            ): Boolean {
                // Only these fields are compared. A change elsewhere in the bird does not trigger
                // a rebind, and the thumbnail counts as unchanged while its file name stays the
                // same.
                return oldItem.category == newItem.category &&
                        oldItem.bird.speciesCode == newItem.bird.speciesCode &&
                        oldItem.bird.scientificName == newItem.bird.scientificName &&
                        oldItem.bird.commonName == newItem.bird.commonName &&
                        oldItem.bird.barchart?.date == newItem.bird.barchart?.date &&
                        oldItem.bird.abundance == newItem.bird.abundance &&
                        oldItem.bird.thumbnail?.file?.name == newItem.bird.thumbnail?.file?.name &&
                        oldItem.bird.obsDate == newItem.bird.obsDate &&
                        oldItem.bird.botdDate == newItem.bird.botdDate
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When getItem returns null, nothing is bound and the holder keeps whatever it showed
        // before.
        getItem(position)?.let {
            when (holder) {
                is BirdViewHolder -> holder.bind(it.bird)
                is EmptyListViewHolder -> bindEmptyListMessageIfMainCategory(it, holder)
            }
        }
    }

    private fun bindEmptyListMessageIfMainCategory(
        item: SearchResultItem,
        holder: EmptyListViewHolder
    ) {
        holder.bind(emptyMessageInfo)
        // A LikelyYearRound placeholder shrinks to 0x0 and takes no space unless the filter is
        // Likely with YearRound. Every other placeholder is full width and wraps its content.
        val (width, height) = when (item.category) {
            is SearchResultsCategory.LikelyYearRound -> {
                if (!isSearchByLikelyYearRound) {
                    0 to 0
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT to ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            else -> ViewGroup.LayoutParams.MATCH_PARENT to ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.itemView.apply {
            // The existing params are changed and then assigned back, so that setting layoutParams
            // makes the view lay itself out again with the new size.
            layoutParams = holder.itemView.layoutParams.also {
                it.width = width
                it.height = height
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so any type other than the empty-list type
        // gets a bird row.
        if (viewType == VIEW_TYPE_EMPTY_LIST) {
            return EmptyListViewHolder.create(parent)
        }
        return BirdViewHolder.create(parent, birdClickHandler)
    }

    override fun getHeaderId(position: Int): Long {
        // Returning NO_ID means no header is drawn for this position, both for unloaded positions
        // and for placeholders.
        val item = getItem(position) ?: return RecyclerView.NO_ID
        if (item.isEmptyListPlaceholder()) return RecyclerView.NO_ID
        // Each header id is the hash of the category value, so neighbouring items in the same
        // category share one header.
        return when (item.category) {
            is SearchResultsCategory.OfflineGlobalBirds,
            is SearchResultsCategory.NotInThisArea ->
                item.category.value.hashCode().toLong()
            is SearchResultsCategory.LikelyYearRound -> {
                // In Likely/YearRound mode these items get no header.
                if (isSearchByLikelyYearRound) return RecyclerView.NO_ID
                item.category.value.hashCode().toLong()
            }
            else -> RecyclerView.NO_ID
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
        SearchResultsHeaderViewHolder.create(parent, headerDataProvider)

    override fun onBindHeaderViewHolder(holder: SearchResultsHeaderViewHolder?, position: Int) {
        getItem(position)?.let {
            holder?.bind(it)
        }
    }

    class EmptyListViewHolder(
        private val binding: EmptySearchResultsItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(emptyMessage: EmptyListMessageInfo) {
            binding.message.text = emptyMessage.message
        }

        companion object {
            @JvmStatic
            fun create(parent: ViewGroup): EmptyListViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = EmptySearchResultsItemBinding.inflate(inflater, parent, false)
                return EmptyListViewHolder(binding)
            }
        }
    }

    /**
     * A null item gets VIEW_TYPE_ITEM, so an unloaded position gets a bird holder that
     * onBindViewHolder leaves unbound.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position)?.isEmptyListPlaceholder() == true) {
            VIEW_TYPE_EMPTY_LIST
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Exposes the adapter's protected getItem, and returns null the same way it does.
     */
    fun getItemAt(position: Int): SearchResultItem? {
        return getItem(position)
    }
}
