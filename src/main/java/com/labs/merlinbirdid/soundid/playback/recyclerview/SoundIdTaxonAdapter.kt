/*
 * Shows a fixed list of sound-ID results in a RecyclerView. Every row's view holder gets the click
 * callbacks and one nugget manager, built from the fragment manager and shared by all rows.
 * Binding passes each item's result bundle and the current scientific-name setting to the holder.
 * Each inline nugget follows its row's window lifecycle: attaching a row adds the nugget,
 * detaching it removes the nugget, and recycling the row drops the nugget id until the row is
 * bound again.
 */
package com.labs.merlinbirdid.soundid.playback.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBinding
import com.labs.merlinbirdid.soundid.data.SoundIdTaxon
import com.labs.merlinbirdid.soundid.nuggets.SummaryNuggetManager
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.nuggets.data.Nugget

class SoundIdTaxonAdapter(
    private val fragmentManager: FragmentManager,
    val taxa: List<SoundIdTaxonItem>,
    private val onItemClicked: (SoundIdTaxon) -> Unit,
    private val onInstalledBirdExpandClick: (SoundIdTaxon) -> Unit,
    private val onAddBirdPackClick: (SoundIdTaxon) -> Unit,
    private val onNuggetClick: (Nugget) -> Unit,

    ) : RecyclerView.Adapter<SoundIdTaxonItemViewHolder>() {

    /**
     * Read once when the adapter is built, so a change to the debug-score flag only shows up in a
     * new adapter.
     */
    private val displayScore: Boolean = SharedPreferenceHelper.getShowSoundIdDebugScoresFlag()

    /**
     * Read again on each access, so every bind uses the current scientific-name setting.
     */
    private val displayScientificName: Boolean
        get() = SharedPreferenceHelper.getDisplayScientificNameFlag()

    override fun getItemCount(): Int {
        return taxa.size
    }

    /**
     * Every holder from this adapter shares this single manager.
     */
    private val nuggetManager = SummaryNuggetManager(fragmentManager)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundIdTaxonItemViewHolder {
        val binding = SoundIdResultItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).apply {
            // All rows inflate the same layout, so without a fresh id every nugget container would
            // have the same id. attachNugget passes this generated id to the manager to point at
            // this row's container.
            includeInlineNugget.nuggetContainer.id = View.generateViewId()
        }

        return SoundIdTaxonItemViewHolder(
            binding,
            displayScore,
            onItemClicked,
            onInstalledBirdExpandClick,
            onAddBirdPackClick,
            nuggetManager,
            onNuggetClick
        )
    }

    override fun onBindViewHolder(holder: SoundIdTaxonItemViewHolder, position: Int) {
        // If the position is outside taxa, the holder keeps whatever it showed before.
        taxa.getOrNull(position)?.let {
            holder.bind(it.resultBundle, displayScientificName)
        }
    }

    override fun onViewAttachedToWindow(holder: SoundIdTaxonItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.attachNugget()
    }

    override fun onViewDetachedFromWindow(holder: SoundIdTaxonItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.detachNugget()
    }

    override fun onViewRecycled(holder: SoundIdTaxonItemViewHolder) {
        super.onViewRecycled(holder)
        holder.clearNugget()
    }
}
