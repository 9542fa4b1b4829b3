/*
 * Renders pack rows in a RecyclerView and forwards row taps to an optional Interaction. Callers
 * pass new data to swapData, which copies it into a fresh list for ListAdapter. PackDtoDC then
 * decides which rows moved or changed, and onBindViewHolder calls PackVH.bind to fill that row's
 * data-binding fields, status text and thumbnail.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.PackItemBinding
import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

class BirdPacksAdapter(private val interaction: Interaction? = null): ListAdapter<PackDto, BirdPacksAdapter.PackVH>(PackDtoDC()) {
    inner class PackVH(itemView: View, private val interaction: Interaction?): RecyclerView.ViewHolder(itemView) {
        private val binding: PackItemBinding? = DataBindingUtil.bind(itemView)//<--It would be nice to get rid of this nullable data binding
        /**
         * Returns null when binding is null; in that case no field is set and no click listener is
         * attached.
         */
        fun bind(item: PackDto): Unit? {
            binding?.let {
                it.isInstalled = item.isInstalled
                it.statusText = getStatusDisplayText(item)
                bindImage(item)
                it.pack = item
            }

            return binding?.root?.setOnClickListener { interaction?.onPackClick(item) }
        }

        /**
         * Status takes precedence over install state: DOWNLOADING or INSTALLING picks its text
         * first. For any other status, an update shows the update string ahead of the installed
         * one. For example, with isPackUpdate true and isInstalled true, the update string is
         * chosen; with neither flag set, the result is an empty string.
         */
        private fun getStatusDisplayText(dto: PackDto): String {
            val textResId = when (dto.status) {
                PackStatus.DOWNLOADING -> R.string.bird_packages_button_downloading
                PackStatus.INSTALLING -> R.string.installing
                else -> null
            } ?: when {
                dto.isPackUpdate -> R.string.update
                dto.isInstalled -> R.string.installed
                else -> null
            }

            return textResId?.let { itemView.context.resources.getString(it) } ?: ""
        }

        /**
         * With no URL, clearing the Glide request and the drawable stops a recycled row from
         * showing the previous pack's thumbnail or receiving its late load.
         */
        private fun bindImage(item: PackDto) {
            if (item.imageUrl.isNullOrBlank().not()) {
                binding?.thumbnail?.let { thumbnail ->
                    Glide.with(thumbnail.context)
                        .load(item.imageUrl)
                        .into(thumbnail)
                }
            } else {
                binding?.thumbnail?.let { thumbnail ->
                    Glide.with(thumbnail.context).clear(thumbnail)
                    thumbnail.setImageDrawable(null)
                }
            }
        }

    }

    /**
     * Callbacks supplied by the host; in this adapter, tapping a row calls onPackClick with that
     * row's pack.
     */
    interface Interaction {
        fun onPackClick(item: PackDto)
        fun onPackInstallClick(item: PackDto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackVH {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return PackVH(LayoutInflater.from(parent.context).inflate(R.layout.pack_item, parent, false), interaction)
    }

    override fun onBindViewHolder(holder: PackVH, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Update the [RecyclerView] adapter data.
     */
    fun swapData(data: List<PackDto>) = submitList(toNewList(data))

    /**
     * Builds a new list of copied packs, so submitList receives a different list instance from the
     * one it already holds. ListAdapter skips diffing when it is handed the same instance.
     */
    private fun toNewList(list: List<PackDto>): List<PackDto> {
        val newList = arrayListOf<PackDto>()
        list.forEach { pack -> newList.add(pack.copy()) }
        return newList
    }

    private class PackDtoDC: DiffUtil.ItemCallback<PackDto>() {
        /**
         * Rows match by id alone, so a pack that keeps its id but changes other fields is updated
         * in place rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: PackDto, newItem: PackDto): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only these six fields are compared, so a change limited to any other field, such as
         * imageUrl, does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: PackDto, newItem: PackDto): Boolean {
            return (newItem.name == oldItem.name) &&
                    (newItem.description == oldItem.description) &&
                    (newItem.size == oldItem.size) &&
                    (newItem.status == oldItem.status) &&
                    (newItem.isInstalled == oldItem.isInstalled) &&
                    (newItem.isPackUpdate == oldItem.isPackUpdate)
        }

    }

}
