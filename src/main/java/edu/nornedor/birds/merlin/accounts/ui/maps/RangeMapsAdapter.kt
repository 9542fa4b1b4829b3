/*
 * Supplies one carousel page per distribution map. Each page loads its map image from a local file
 * path with a cross-fade and, when tapped, reports its own adapter position. The click handler
 * goes from the adapter into each view holder. MapsHelper uses it to navigate, and the detail
 * screen passes one that does nothing.
 */
package edu.nornedor.birds.merlin.accounts.ui.maps

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.labs.merlinbirdid.app.databinding.RangeMapsItemBinding
import com.labs.merlinbirdid.model.DistributionMap
import edu.nornedor.birds.merlin.util.extensions.setDebouncingOnClickListener
import java.io.File

class RangeMapsAdapter (
  private val items: List<DistributionMap>,
  private val onMapClick: (index: Int) -> Unit,
): RecyclerView.Adapter<RangeMapsAdapter.ViewPagerViewHolder>() {

  override fun getItemCount(): Int = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
    val binding = RangeMapsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewPagerViewHolder(binding, onMapClick)
  }

  override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
    holder.bind(items[position])
  }

  /**
   * Each holder keeps the adapter's click handler, so every page reports clicks to the same
   * callback.
   */
  inner class ViewPagerViewHolder(
    val binding: RangeMapsItemBinding,
    val onMapClick: (index: Int) -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DistributionMap) {
      loadImage(item)
    }

    private fun loadImage(item: DistributionMap) {
      Glide
              .with(binding.image.context)
              .load(File(item.path))
              .transition(DrawableTransitionOptions.withCrossFade())
              .into(binding.image)

      // Set again on every bind, so a recycled holder replaces its previous listener.
      binding.image.setDebouncingOnClickListener {
        // The position is read when the click happens rather than captured at bind time, so it
        // matches the holder's current page.
        onMapClick(bindingAdapterPosition)
      }
    }
  }

}
