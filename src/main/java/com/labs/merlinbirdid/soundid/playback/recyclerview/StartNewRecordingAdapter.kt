/*
 * Supplies a list with exactly one row, a button inflated from its binding, and forwards every tap
 * on that button to the onClick callback given by the owner.
 */
package com.labs.merlinbirdid.soundid.playback.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.labs.merlinbirdid.app.databinding.ButtonStartNewRecordingBinding

class StartNewRecordingAdapter(
    private val onClick: () -> Unit
) : RecyclerView.Adapter<StartNewRecordingAdapter.StartNewRecordingButtonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StartNewRecordingButtonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ButtonStartNewRecordingBinding.inflate(inflater, parent, false)
        return StartNewRecordingButtonViewHolder(binding)
    }

    /**
     * The position argument is not read, because the single row always shows the same button.
     */
    override fun onBindViewHolder(holder: StartNewRecordingButtonViewHolder, position: Int) {
        // The listener is attached at bind time, so a holder that is bound again also gets this
        // adapter's callback.
        holder.button.setOnClickListener {
            onClick()
        }
    }

    override fun getItemCount(): Int = 1

    inner class StartNewRecordingButtonViewHolder(binding: ButtonStartNewRecordingBinding) : RecyclerView.ViewHolder(binding.root) {
        val button: MaterialButton = binding.btnStartNewRecord
    }
}
