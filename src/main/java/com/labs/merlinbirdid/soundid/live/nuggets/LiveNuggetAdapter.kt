package com.labs.merlinbirdid.soundid.live.nuggets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.SoundIdLiveNuggetHeaderBinding
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.data.SummaryContext
import edu.nornedor.birds.merlin.nuggets.data.TextItem

internal class LiveNuggetAdapter(
    private val fragmentManager: FragmentManager,
    val onClick: (Nugget) -> Unit
) : RecyclerView.Adapter<LiveNuggetAdapter.ViewHolder>() {

    private var nuggetData: LiveNuggetData? = null

    /**
     * Update the Nugget View with the given [newData], on the next [onBindViewHolder] call.
     * Will also only update the [RecyclerView] if the [newData] is different.
     */
    fun updateNuggetData(newData: LiveNuggetData?) {
        // Compared by fragment instance, not by nugget. Null data always passes once something is shown,
        // so a close always hides the card.
        if (nuggetData != null && nuggetData?.fragment === newData?.fragment) return
        nuggetData = newData
        // Position 0 is the only item, so rebinding it redraws the card.
        notifyItemChanged(0) // Only 1 item in the RV, so updating that.
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            SoundIdLiveNuggetHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    /** Has to return non-zero value, to make sure [onBindViewHolder] is called. */
    override fun getItemCount(): Int = 1

    inner class ViewHolder(private val binding: SoundIdLiveNuggetHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // Read once so the click listener below keeps the nugget bound now.
            val data = nuggetData
            if (data != null) {
                with(binding.includeInlineNugget) {
                    root.visibility = View.VISIBLE
                    // The summary text in the app language, else English.
                    inlineNuggetText.text = data.nugget.summaryView.summaryText.getText()
                    // Every bind swaps the fragment into the container. commit() is asynchronous.
                    fragmentManager.beginTransaction().replace(nuggetContainer.id, data.fragment).commit()
                    root.setOnClickListener { onClick(data.nugget) }
                }
            } else {
                // Null data hides the card but keeps the single item, so a later update can show
                // it again.
                binding.includeInlineNugget.root.visibility = View.GONE
            }
        }
    }
}
