/*
 * Drives the one-row header of the offline pack list from a small sealed state. The caller builds
 * an OfflinePackHeaderState and passes it to updateHeader, which stores a changed state and
 * rebinds row 0. bind hands the state to the layout binding and then fills the views for that
 * case: progress while downloading, or pack size and a retry button otherwise.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.databinding.OfflinePackHeaderBinding

import edu.nornedor.birds.merlin.packs.ui.RegionPackWarning

class OfflineBirdsHeaderAdapter(
    private val onTryAgain: () -> Unit
) : RecyclerView.Adapter<OfflineBirdsHeaderAdapter.ViewHolder>() {
    /**
     * Nothing installed, a download in progress with counts for the bar, or idle with a size text;
     * the last two each carry a warning that defaults to none.
     */
    sealed class OfflinePackHeaderState {
        data object NoRegionsInstalled : OfflinePackHeaderState()
        data class Downloading(
            val progressText: String,
            val max: Int = 0,
            val progress: Int = 0,
            val warning: RegionPackWarning = RegionPackWarning.noWarning
        ) : OfflinePackHeaderState()

        data class NotDownloading(
            val packSizeText: String = "",
            val warning: RegionPackWarning = RegionPackWarning.noWarning
        ) : OfflinePackHeaderState()
    }

    private var state: OfflinePackHeaderState = OfflinePackHeaderState.NoRegionsInstalled

    /**
     * Relies on data-class equality: two Downloading states with the same text, max and progress
     * compare equal, so a repeated progress report causes no rebind.
     */
    fun updateHeader(newState: OfflinePackHeaderState) {
        if (state != newState) {
            state = newState
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = OfflinePackHeaderBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(state)
    }

    override fun getItemCount() = 1

    inner class ViewHolder(private val binding: OfflinePackHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(headerState: OfflinePackHeaderState) {
            binding.setState(headerState)
            when (headerState) {
                // Resets the warning because the binding keeps whatever was last set, which would
                // otherwise carry over from an earlier state.
                OfflinePackHeaderState.NoRegionsInstalled -> {
                    binding.setWarning(RegionPackWarning.noWarning)
                }
                is OfflinePackHeaderState.Downloading -> {
                    binding.progressText.text = headerState.progressText
                    // max is set before progress because ProgressBar clamps progress to max; with
                    // an old max of 5, a new progress of 7 set first would stick at 5.
                    binding.progressBar.max = headerState.max
                    binding.progressBar.progress = headerState.progress
                    binding.setWarning(headerState.warning)
                }
                is OfflinePackHeaderState.NotDownloading -> {
                    binding.packSizeText.text = headerState.packSizeText
                    binding.setWarning(headerState.warning)
                    binding.tryAgainButton.setOnClickListener { onTryAgain() }
                }
            }
        }
    }
}
