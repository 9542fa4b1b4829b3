/*
 * Shows one row whose button sends taps to the caller's onDownloadClick callback. The adapter
 * always has exactly one item, position 0, so it can sit beside other one-row adapters in the same
 * list.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.OfflinePackDownloadBinding

class OfflineBirdsDownloadAdapter(
    private val onDownloadClick: () -> Unit
) : RecyclerView.Adapter<OfflineBirdsDownloadAdapter.ViewHolder>() {

    private var packsInstalled = false

    /**
     * Compares before storing, so repeated calls with the same flag skip notifyItemChanged and the
     * row is not rebound.
     */
    fun updateLabel(packsNotEmpty: Boolean) {
        if (packsInstalled != packsNotEmpty) {
            packsInstalled = packsNotEmpty
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = OfflinePackDownloadBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount() = 1

    inner class ViewHolder(private val binding: OfflinePackDownloadBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.downloadButton.setOnClickListener { onDownloadClick() }
        }
    }
}
