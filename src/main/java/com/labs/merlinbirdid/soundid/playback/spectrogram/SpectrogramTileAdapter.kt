/*
 * Binds a list of spectrogram tile images to rows. Entries equal to Uri.EMPTY act as blank spacers
 * whose width comes from emptyItemWidth, and every other Uri is loaded by Glide at the image's own
 * size. Changing the spacer width through updateEmptyItemWidth rebinds every row, so the spacers
 * pick up the new value.
 */
package com.labs.merlinbirdid.soundid.playback.spectrogram

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.labs.merlinbirdid.app.databinding.SpectrogramTileBinding

class SpectrogramTileAdapter(
    private val tiles: List<Uri>,
    private var emptyItemWidth: Int
) : RecyclerView.Adapter<SpectrogramTileAdapter.TileViewHolder>() {
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        val binding = SpectrogramTileBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        holder.bind(tiles[position], emptyItemWidth)
    }

    override fun getItemCount(): Int = tiles.size

    fun updateEmptyItemWidth(width: Int) {
        emptyItemWidth = width
        notifyDataSetChanged()  // Refresh the view to apply new padding width
    }

    class TileViewHolder(
        private val binding: SpectrogramTileBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(uri: Uri, padding: Int) {
            val params = itemView.layoutParams

            // Spacer rows get a fixed width and no image. Clearing the Glide request also stops a
            // load started for a recycled holder from later filling this spacer.
            if (uri == Uri.EMPTY) {
                params.width = padding
                itemView.layoutParams = params

                // Ensure no image is set for empty padding items
                Glide.with(itemView.context).clear(binding.imageTile)
                binding.imageTile.setImageDrawable(null) // `null`, clears any previous image
                return
            }

            Glide.with(itemView.context)
                .load(uri)
                .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                .into(binding.imageTile)

            // The width is reset to WRAP_CONTENT because a holder last used as a spacer would
            // otherwise keep its fixed width. The tile then takes its size from the loaded bitmap.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = params
        }
    }
}
