/*
 * Renders the pack list screen as a mixed RecyclerView list of download packs and fixed rows: a
 * best-for location banner, a set-location prompt, an other-region row and a not-covered row.
 * Callers submit PackAdapterItem lists, and ListAdapter diffs them with PackAdapterItemDC before
 * dispatching updates. Each item maps to a view type constant, and onCreateViewHolder inflates the
 * matching binding. onBindViewHolder then casts the holder back by item kind, so the two mappings
 * must agree. Pack taps report the pack id to onPackClick, while the change and set-location
 * buttons both call onChangeClick.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.PackListBestForBinding
import com.labs.merlinbirdid.app.databinding.PackListItemBinding
import com.labs.merlinbirdid.app.databinding.PackListNotCoveredBinding
import com.labs.merlinbirdid.app.databinding.PackListOtherRegionBinding
import com.labs.merlinbirdid.app.databinding.PackListSetLocationBinding
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.getLayoutInflater
import edu.nornedor.birds.merlin.packs.data.DownloadPackUiModel

internal class PackListAdapter(
    private val onPackClick: (packId: String) -> Unit,
    private val onChangeClick: () -> Unit,
) : ListAdapter<PackListAdapter.PackAdapterItem, RecyclerView.ViewHolder>(
    PackAdapterItemDC()
) {
    /**
     * Items the list can show. The data objects have a single instance, so equality and diffing
     * treat every occurrence of one as the same row.
     */
    sealed class PackAdapterItem {
        data class Pack(val pack: DownloadPackUiModel) : PackAdapterItem()
        data class BestFor(val location: MerlinLocation) : PackAdapterItem()
        data object SetLocation : PackAdapterItem()
        data object OtherRegion : PackAdapterItem()
        data object NotCovered : PackAdapterItem()
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder. Each
         * value must be distinct, or holders built from the wrong binding would be reused.
         */
        private const val VIEW_TYPE_PACK = 0
        private const val VIEW_TYPE_BEST_FOR = 1
        private const val VIEW_TYPE_OTHER_REGION = 2
        private const val VIEW_TYPE_SET_LOCATION = 3
        private const val VIEW_TYPE_NOT_COVERED = 4
    }

    /**
     * The when is exhaustive over the sealed class, so adding a new item kind fails to compile
     * here until it is given a view type.
     */
    private fun PackAdapterItem.getTypeOrdinal() = when (this) {
        is PackAdapterItem.Pack -> VIEW_TYPE_PACK
        is PackAdapterItem.BestFor -> VIEW_TYPE_BEST_FOR
        PackAdapterItem.OtherRegion -> VIEW_TYPE_OTHER_REGION
        PackAdapterItem.SetLocation -> VIEW_TYPE_SET_LOCATION
        PackAdapterItem.NotCovered -> VIEW_TYPE_NOT_COVERED
    }

    override fun getItemViewType(position: Int) = getItem(position).getTypeOrdinal()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Any id not listed here throws, which can only happen if getTypeOrdinal and this when
        // stop matching.
        return when (viewType) {
            VIEW_TYPE_PACK -> createPackViewHolder(parent)
            VIEW_TYPE_BEST_FOR -> createBestForViewHolder(parent)
            VIEW_TYPE_OTHER_REGION -> createOtherRegionViewHolder(parent)
            VIEW_TYPE_SET_LOCATION -> createSetLocationViewHolder(parent)
            VIEW_TYPE_NOT_COVERED -> createNotCoveredViewHolder(parent)
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    private fun createPackViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PackListItemBinding.inflate(parent.getLayoutInflater(), parent, false)
        return PackViewHolder(binding)
    }

    private fun createBestForViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PackListBestForBinding.inflate(parent.getLayoutInflater(), parent, false)
        return BestForViewHolder(binding)
    }

    private fun createOtherRegionViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PackListOtherRegionBinding.inflate(parent.getLayoutInflater(), parent, false)
        return OtherRegionViewHolder(binding)
    }

    private fun createSetLocationViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PackListSetLocationBinding.inflate(parent.getLayoutInflater(), parent, false)
        return SetLocationViewHolder(binding)
    }

    private fun createNotCoveredViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PackListNotCoveredBinding.inflate(parent.getLayoutInflater(), parent, false)
        return NotCoveredViewHolder(binding)
    }

    /**
     * The casts rely on RecyclerView having created the holder for this position's view type. For
     * example, a Pack at position 0 yields type 0 and so a PackViewHolder. OtherRegion and
     * NotCovered rows have nothing to bind because their layouts carry no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is PackAdapterItem.Pack -> (holder as PackViewHolder).bind(item.pack)
            is PackAdapterItem.BestFor -> (holder as BestForViewHolder).bind(item.location)
            PackAdapterItem.OtherRegion -> Unit
            PackAdapterItem.SetLocation -> (holder as SetLocationViewHolder).bind()
            PackAdapterItem.NotCovered -> Unit
        }
    }

    inner class PackViewHolder(private val binding: PackListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(pack: DownloadPackUiModel) {
            binding.title.setText(pack.name)
            binding.isInstalled = pack.isInstalled
            binding.thumbnail.also {
                // The image is loaded only when imageUrl is non-null. Otherwise any earlier image
                // or pending load in the thumbnail view is cleared.
                pack.imageUrl?.let { imageUrl ->
                    Glide
                        .with(it.context)
                        .load(imageUrl)
                        .into(it)
                } ?: Glide.with(it.context).clear(it)
            }
            // The listener is replaced on each bind, so a recycled row reports the id of the pack
            // it currently shows.
            binding.root.setOnClickListener { onPackClick(pack.id) }
        }
    }

    inner class BestForViewHolder(private val binding: PackListBestForBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(location: MerlinLocation) {
            binding.bestForText.text = itemView.resources.getString(R.string.pack_best_for, location.name)
            binding.changeButton.setOnClickListener { onChangeClick() }
        }
    }

    inner class OtherRegionViewHolder(private val binding: PackListOtherRegionBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class SetLocationViewHolder(private val binding: PackListSetLocationBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.setLocationButton.setOnClickListener { onChangeClick() }
        }
    }

    inner class NotCoveredViewHolder(private val binding: PackListNotCoveredBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Decides row identity by pack id for packs, by location name for the best-for banner, and by
     * kind alone for the singleton rows.
     */
    private class PackAdapterItemDC : DiffUtil.ItemCallback<PackAdapterItem>() {

        override fun areItemsTheSame(oldItem: PackAdapterItem, newItem: PackAdapterItem): Boolean {
            // A BestFor whose location keeps its name but changes in other fields counts as the
            // same row, so areContentsTheSame decides whether it is rebound.
            return when (oldItem) {
                is PackAdapterItem.Pack -> newItem is PackAdapterItem.Pack && oldItem.pack.id == newItem.pack.id
                is PackAdapterItem.BestFor -> newItem is PackAdapterItem.BestFor && oldItem.location.name == newItem.location.name
                PackAdapterItem.OtherRegion -> newItem is PackAdapterItem.OtherRegion
                PackAdapterItem.SetLocation -> newItem is PackAdapterItem.SetLocation
                PackAdapterItem.NotCovered -> newItem is PackAdapterItem.NotCovered
            }
        }

        override fun areContentsTheSame(oldItem: PackAdapterItem, newItem: PackAdapterItem): Boolean {
            // Uses data class equals, which for Pack and BestFor compares the wrapped model. When
            // identity matches but contents differ, the existing row is rebound in place instead
            // of being removed and reinserted.
            return oldItem == newItem
        }
    }
}
