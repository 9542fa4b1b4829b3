/*
 * Fills a ViewPager2 image carousel with a bird's images and keeps a caption and a position label
 * in step with the selected page. addImages sizes the pager, installs the adapter and jumps to
 * currentPosition without animation; onPageSelected then records each new page and refreshes both
 * texts. addImages must run before any page callback, because images is lateinit.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs.cards

import android.content.Context
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.DetailviewItemBinding
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.model.ImageTileItem
import edu.nornedor.birds.merlin.accounts.ui.photos.carousel.CarouselAdapter

class CarouselHelper(
    private val binding: DetailviewItemBinding,
    private val onSingleTap: (Int) -> Unit,
) : ViewPager2.OnPageChangeCallback() {

    private val context: Context = binding.root.context

    private lateinit var images: List<ImageTileItem>

    private val screenWidth: Int = context.resources.displayMetrics.widthPixels

    var currentPosition: Int = 0
        private set

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        currentPosition = position
        updateCaption()
        updatePositionInSlider()
    }

    fun addImages(bird: Bird) {
        setupViewPager()
        images = bird.imageTileItems
        binding.carousel.run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = CarouselAdapter(images) { position ->
                onSingleTap(position)
            }
            setCurrentItem(currentPosition, false)
        }
        updateCaption()
        updatePositionInSlider()
    }

    private fun setupViewPager() {
        binding.carousel.run {
            layoutParams = layoutParams.apply {
                width = screenWidth
                // Full screen width at a 4:3 ratio, e.g. 1080 px wide gives 810 px high.
                height = (screenWidth * 0.75f).toInt()
            }
        }
    }

    private fun updateCaption() {
        // getOrNull leaves the caption unchanged when the position is outside the list.
        images.getOrNull(currentPosition)?.let { tileItem ->
            binding.carouselCaption.text = tileItem.plumageDescName
        }
    }

    private fun updatePositionInSlider() {
        // Position is shown one-based: page 0 of 5 images passes 1 and 5.
        binding.carouselSequence.text = context.getString(R.string.carousel_sequence, currentPosition + 1, images.size)
    }
}
