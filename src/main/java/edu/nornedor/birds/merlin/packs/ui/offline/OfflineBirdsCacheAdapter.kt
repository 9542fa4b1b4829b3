/*
 * Shows one settings row with a cache-size label and a clear-cache button, as one section of a
 * larger list. The caller passes new text to updateLabel, which stores it and asks RecyclerView to
 * rebind row 0. bind then reads the stored label and sends button taps to the constructor
 * callback.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.OfflinePackCacheBinding

class OfflineBirdsCacheAdapter(
    private val onClearCacheClick: () -> Unit
) : RecyclerView.Adapter<OfflineBirdsCacheAdapter.ViewHolder>() {

    /**
     * Starts empty, so the row shows no size until updateLabel is first called.
     */
    private var sizeLabel = ""

    fun updateLabel(newLabel: String) {
        if (sizeLabel != newLabel) {
            sizeLabel = newLabel
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = OfflinePackCacheBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount() = 1

    inner class ViewHolder(private val binding: OfflinePackCacheBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.cleanSizeText.text = sizeLabel
            binding.clearCacheButton.setOnClickListener { onClearCacheClick() }
        }
    }
}
