/*
 * Shows pages of ImageTileItem pictures, each loaded with Glide from its local file path using a
 * cross-fade. Taps on a page's image pass that page's position to an optional callback. When the
 * callback is null, clicks are still debounced but do nothing.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.labs.merlinbirdid.app.databinding.CarouselItemBinding
import com.labs.merlinbirdid.model.ImageTileItem
import edu.nornedor.birds.merlin.util.extensions.setDebouncingOnClickListener
import java.io.File

class CarouselAdapter(private val items: List<ImageTileItem>,
                      private val onSingleTap: ((Int) -> Unit)?
) :
    RecyclerView.Adapter<CarouselAdapter.ViewPagerViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        val binding = CarouselItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewPagerViewHolder(binding, onSingleTap)
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewPagerViewHolder(private val binding: CarouselItemBinding, private val onSingleTap: ((Int) -> Unit)?) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ImageTileItem) {
            loadImage(item = item)
            // The listener is set again on every bind because holders are reused. The position is
            // read when the tap happens, not when the holder is bound.
            binding.image.setDebouncingOnClickListener {
                onSingleTap?.let { it(bindingAdapterPosition) }
            }
        }

        private fun loadImage(item: ImageTileItem) {
            Glide.with(binding.root.context)
                .load(File(item.imagePath))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.image)
        }
    }

}
