/*
 * Base holder for list rows, where each subclass decides how a SoundCallsItem fills its itemView.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.model.SoundCallsItem

abstract class SoundItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: SoundCallsItem)
}
