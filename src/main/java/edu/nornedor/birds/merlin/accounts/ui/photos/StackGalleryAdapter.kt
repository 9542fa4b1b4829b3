/*
 * Shows each ImageTileItem as a screen-wide 4:3 picture with a legend beneath it.
 * onCreateViewHolder sizes the image view once for each new holder. onBindViewHolder hands the
 * item to the holder, which loads the picture from its local file path with Glide and fills the
 * legend. Taps report the holder's adapter position to onSingleTap.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.StackGalleryItemBinding
import com.labs.merlinbirdid.model.ImageTileItem
import edu.nornedor.birds.merlin.accounts.ui.photos.helper.ImageLegendBinder
import java.io.File

class StackGalleryAdapter(private val items: List<ImageTileItem>,
                          private val onSingleTap: (Int) -> Unit
                          ) :
        RecyclerView.Adapter<StackGalleryAdapter.ImageTileItemViewHolder>() {

    inner class ImageTileItemViewHolder(val binding: StackGalleryItemBinding, private val onSingleTap: (Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ImageTileItem) {
            loadImage(File(item.imagePath))
            bindMetadata(item)
        }

        /**
         * Fills the image legend through an [ImageLegendBinder]
         */
        private fun bindMetadata(item: ImageTileItem) {
            // A new ImageLegendBinder wraps the included legend views on every bind, so it holds
            // no state from a recycled item.
            val imageLegendBinder = ImageLegendBinder(binding.includeLegend)
            imageLegendBinder.bind(item)
        }

        private fun loadImage(file: File) {
            Glide.with(binding.root.context)
                .load(file)
                .into(binding.image)
            // The tag stores the position at bind time, while the click listener reads
            // bindingAdapterPosition again when the tap happens.
            binding.image.tag = bindingAdapterPosition
            binding.image.setOnClickListener {
                // RecyclerView returns NO_POSITION (-1) here if the holder has been detached from
                // the adapter.
                onSingleTap(bindingAdapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageTileItemViewHolder {
        val binding = StackGalleryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        //Set view size in 4:3 aspect
        val displayMetrics = parent.context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        binding.image.layoutParams = binding.image.layoutParams.apply {
            this.width = width
            // The height is three quarters of the screen width, e.g. 1080 px wide gives 810 px
            // high; the value is truncated toward zero.
            this.height = (width * .75f).toInt()
        }

        return ImageTileItemViewHolder(binding, onSingleTap)
    }

    override fun onBindViewHolder(holder: ImageTileItemViewHolder, position: Int) {
        val viewModel = items[position]
        holder.bind(viewModel)
    }

}
