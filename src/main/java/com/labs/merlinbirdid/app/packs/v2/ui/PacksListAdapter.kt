/*
 * Shows packs as RecyclerView rows and reports taps on them. swapData hands a list to ListAdapter,
 * which diffs it against the current list with PackDtoDC and then binds the changed rows through
 * onBindViewHolder into PackVH.bind. Each bind fills the pack_item data binding with a status
 * string, a text style for that status, a Picasso thumbnail and the pack itself. A tap looks up
 * its row position at that moment and sends the pack there to packClickListener, or to the
 * constructor's interaction when no listener is set.
 */
package com.labs.merlinbirdid.app.packs.v2.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.PackItemBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.squareup.picasso.Picasso

class PacksListAdapter(
    private val interaction: Interaction? = null
) : ListAdapter<PackDto, PacksListAdapter.PackVH>(PackDtoDC()) {

    /**
     * Holders read this at click time, so it can be set or replaced after rows exist; while it is
     * null, taps go to the constructor's interaction, and without either they do nothing.
     */
    var packClickListener: Interaction? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pack_item, parent, false)
        // Only the constructor's interaction is captured as the holder's fallback, so later
        // changes to packClickListener still reach holders that already exist.
        return PackVH(view, interaction)
    }

    override fun onBindViewHolder(holder: PackVH, position: Int) {
        holder.bind(getItem(position))
    }

    fun swapData(data: List<PackDto>) {
        submitList(data.toNewList())
    }

    private fun List<PackDto>.toNewList() = this.map { it.copy() }

    inner class PackVH(
        itemView: View,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val binding = DataBindingUtil.bind<PackItemBinding>(itemView)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // A row that is being removed or is not yet laid out reports NO_POSITION (-1), and
            // getItem(-1) would throw, so such taps are dropped.
            if (adapterPosition == RecyclerView.NO_POSITION)
                return

            (packClickListener ?: interaction)?.let {
                val pack = getItem(adapterPosition)
                it.onPackClick(pack)
            }
        }

        fun bind(item: PackDto) = with(itemView) {
            setItemStatusText(item)
            bindPackStatus(item)
            bindImage(item)
            binding?.pack = item
        }

        /**
         * Download or install progress outranks installed state, so a DOWNLOADING pack that also
         * has isPackUpdate set shows the downloading text. Otherwise an available update outranks
         * installed. With neither, the text is set to an empty string, which also clears any text
         * left from the pack this recycled row showed before.
         */
        private fun PackVH.setItemStatusText(item: PackDto) {
            var state = when (item.status) {
                PackStatus.DOWNLOADING -> R.string.bird_packages_button_downloading
                PackStatus.INSTALLING -> R.string.bird_packages_status_installing
                else -> null
            }

            if (state == null) {

                state = when {
                    item.isPackUpdate -> {
                        R.string.bird_packages_status_update_available
                    }

                    item.isInstalled -> {
                        R.string.bird_packages_status_installed
                    }

                    else -> {
                        null
                    }
                }
            }

            binding?.setStatusText(state?.run { itemView.context.resources.getString(this) } ?: "")
        }

        private fun bindPackStatus(item: PackDto) =
            binding?.run {
                // The style is chosen by dateInstalled, not by status, so a pack with no install
                // date gets the plain style even when isPackUpdate is true.
                val statusStyle = if (item.dateInstalled == null) {
                    R.style.pack_item_status
                } else if (item.isPackUpdate) {
                    R.style.pack_item_status_update_available
                } else {
                    R.style.pack_item_status_installed
                }
                TextViewCompat.setTextAppearance(status, statusStyle)
            }

        private fun bindImage(item: PackDto) {
            // Cancelling the pending load first keeps a slower request for this row's previous
            // pack from filling the thumbnail after it has been cleared.
            if (item.imageUrl.isNullOrBlank()) {
                binding?.thumbnail?.let {
                    Picasso.get().cancelRequest(it)
                    it.setImageDrawable(null)
                }
                return
            }

            binding?.run {
                thumbnail?.let {
                    Picasso.get().load(item.imageUrl).into(thumbnail)
                }
            }
        }
    }

    private class PackDtoDC : DiffUtil.ItemCallback<PackDto>() {
        override fun areItemsTheSame(oldItem: PackDto, newItem: PackDto): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Only these six fields are compared, so a new list that differs only in other fields,
         * such as imageUrl or dateInstalled, does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: PackDto, newItem: PackDto): Boolean {
            return newItem.run {
                name == oldItem.name &&
                        description == oldItem.description &&
                        size == oldItem.size &&
                        status == oldItem.status &&
                        isInstalled == oldItem.isInstalled &&
                        isPackUpdate == oldItem.isPackUpdate
            }
        }
    }

    interface Interaction {
        fun onPackClick(item: PackDto)
    }
}
