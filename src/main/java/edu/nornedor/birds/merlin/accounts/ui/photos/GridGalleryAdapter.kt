/*
 * Shows a list of image tiles as a two-column grid, sizing each tile's image view when its holder
 * is created and loading the tile's file with Glide when it is bound. The screen width fixes the
 * tile size, so every tile has the same dimensions no matter what image it holds. Taps are
 * reported as the holder's adapter position to the callback passed in at construction.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.GridGalleryItemBinding
import com.labs.merlinbirdid.model.ImageTileItem
import java.io.File

class GridGalleryAdapter(
    private val items: List<ImageTileItem>,
    private val onSingleTap: (Int) -> Unit
) : RecyclerView.Adapter<GridGalleryAdapter.ImageTileItemViewHolder>() {

    companion object {
        /**
         * Divides the screen width, so a 1080 px wide screen gives tiles 540 px wide.
         */
        const val COLUMN_COUNT = 2
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageTileItemViewHolder {
        val binding = GridGalleryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val displayMetrics = parent.context.resources.displayMetrics
        // Each tile spans one column of the screen width with a 4:3 aspect ratio
        binding.image.layoutParams.apply {
            width = displayMetrics.widthPixels / COLUMN_COUNT
            // Height is three quarters of the width, so a 540 px tile is 405 px tall.
            height = (width.toFloat() * 0.75f).toInt()
        }.let {
            // Assigning the edited params back makes the view take up the new size.
            binding.image.layoutParams = it
        }

        return ImageTileItemViewHolder(binding, onSingleTap)
    }

    override fun onBindViewHolder(holder: ImageTileItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ImageTileItemViewHolder(
        val binding: GridGalleryItemBinding,
        private val onSingleTap: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ImageTileItem) {
            // The image path is wrapped in a File so Glide loads it from local storage.
            val file = File(item.imagePath)
            loadImage(file)
        }

        private fun loadImage(file: File) {
            Glide.with(binding.root.context)
                .load(file)
                .into(binding.image)

            binding.image.tag = bindingAdapterPosition
            // The lambda reads bindingAdapterPosition when the click happens, not when the holder
            // is bound.
            binding.image.setOnClickListener { onSingleTap(bindingAdapterPosition) }
        }
    }
}
