/*
 * Sizes the image pager to the screen width at a 4:3 shape, fills it with the bird's image tiles,
 * and keeps a caption and a position counter in step with the visible page. The helper is also the
 * pager's page-change callback, so each selection updates currentPosition and then both labels.
 * addImages must run before any selection event, since the labels read the lateinit images list.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.BirdIdResultDetailInstalledItemBinding
import com.labs.merlinbirdid.model.ImageTileItem
import com.labs.merlinbirdid.swarovski.falke.photoid.data.ClassificationItem

import edu.nornedor.birds.merlin.accounts.ui.photos.carousel.CarouselAdapter

class CarouselHelper(
    private val binding: BirdIdResultDetailInstalledItemBinding,
    private val onSingleTap: (Int) -> Unit,
) : ViewPager2.OnPageChangeCallback() {

    private val context = binding.root.context
    /**
     * Read once when the helper is built; a rotation needs a new helper to pick up the new width.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private lateinit var images: List<ImageTileItem>
    var currentPosition = 0
        private set

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        currentPosition = position
        updateCaption()
        updatePositionInSlider()
    }

    fun addImages(item: ClassificationItem) {
        setupViewPager()
        images = item.bird.bird.getImageTileItems()
        binding.carousel.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = CarouselAdapter(images, onSingleTap)
            // A new helper starts at 0, and passing false jumps straight to the page without a
            // scroll animation.
            setCurrentItem(currentPosition, false)
        }
        updateCaption()
        updatePositionInSlider()
    }

    private fun setupViewPager() {
        binding.carousel.run {
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = screenWidth
                // The height is three quarters of the width, e.g. 1080 px wide gives 810 px high.
                height = (screenWidth * 0.75f).toInt()
            }
        }
    }

    private fun updateCaption() {
        // getOrNull leaves the old caption in place when the position has no image, e.g. when the
        // list is empty.
        images.getOrNull(currentPosition)?.let {
            binding.carouselCaption.text = it.plumageDescName
        }
    }

    private fun updatePositionInSlider() {
        // The counter is one-based, so the second of five images passes 2 and 5.
        binding.carouselSequence.text =
            context.getString(R.string.carousel_sequence, currentPosition + 1, images.size)
    }
}
