/*
 * Drives a species account's photo carousel. addImages sizes the pager and the not-installed frame
 * to a 4:3 screen-wide box. It then installs a CarouselAdapter at a clamped starting photo and
 * fills a caption and a position label. currentPosition is the shared state: addImages and the
 * page-change callback write it, and updateCaption and updatePositionInSlider read it. images and
 * speciesAccountData are lateinit, so reading them before addImages throws. As a lifecycle
 * observer it unregisters the callback when the owner is destroyed. Tapping a photo navigates to
 * the species gallery with that photo's index.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos.carousel

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountBinding
import com.labs.merlinbirdid.model.ImageTileItem
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountFragment
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountPagerFragmentDirections

class CarouselHelper(private val binding: FragmentSpeciesAccountBinding, private val fragment: SpeciesAccountFragment)
    : DefaultLifecycleObserver {
    /**
     * currentPosition represents which image in the [images] that is currently displayed
     */
    var currentPosition = 0
        private set
    private lateinit var images: List<ImageTileItem>
    private lateinit var speciesAccountData: SpeciesAccountData

    private val context: Context = binding.root.context
    private val navController: NavController = fragment.findNavController()

    /**
     * The screen width is read once, at construction, and reused for both 4:3 boxes.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels

    fun addImages(speciesAccount: SpeciesAccountData) {
        speciesAccountData = speciesAccount

        setupViewPager()
        setupNonInstalledBirdFrame()

        images = speciesAccount.photos
        // coerceIn on an empty index range would throw, hence the empty branch. Otherwise an
        // out-of-range index is clamped; with 5 photos, 7 becomes 4 and -1 becomes 0.
        currentPosition = if (images.isEmpty()) {
            0
        } else {
            speciesAccount.initialPhotoIndex.coerceIn(images.indices)
        }

        with(binding.carousel) {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = CarouselAdapter(images, ::onSingleTap)
            // Passing false jumps straight to the starting photo without a scroll animation.
            setCurrentItem(currentPosition, false)
            // Unregistering first keeps repeated addImages calls from registering the same
            // callback twice.
            unregisterOnPageChangeCallback(pageChangeCallback)
            registerOnPageChangeCallback(pageChangeCallback)
        }

        updateCaption()
        updatePositionInSlider()
    }

    /**
     * The callback keeps currentPosition and both labels in step with every page the user settles
     * on.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
            updateCaption()
            updatePositionInSlider()
        }
    }

    private fun setupViewPager() {
        binding.carousel.apply {
            setupCarouselDimensions(this)
        }
    }

    private fun setupNonInstalledBirdFrame(){
        binding.includeNonInstalledBirdImageFrame.nonInstalledBirdFrame.apply {
            setupCarouselDimensions(this)
        }
    }

    private fun setupCarouselDimensions(view: View){
        //Set view size in 4:3 aspect
        view.layoutParams = view.layoutParams.apply {
            width = screenWidth
            height = (screenWidth * .75f).toInt()
        }
    }

    private fun updateCaption() {
        // Show the caption of the currently displayed image
        images.getOrNull(currentPosition)?.let {
            binding.carouselCaption.text = it.plumageDescName
        }
    }

    private fun updatePositionInSlider() {
        binding.carouselSequence.text =
            if (speciesAccountData.isInstalled) {
                val current = currentPosition + 1
                val total = images.size
                context.getString(R.string.carousel_sequence,
                    current,
                    total
                )
            } else {
                ""
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        binding.carousel.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * indexPhoto is the tapped carousel page, which CarouselAdapter supplies through the bound
     * function reference.
     */
    internal fun onSingleTap(indexPhoto: Int = 0) {
        binding.merlinToolbar.isStateSaved = true

        val action =
            SpeciesAccountPagerFragmentDirections.actionSpeciesGallery(speciesAccountData)
                .apply {
                    // The destination receives the tapped index so the gallery can open at the
                    // same photo.
                    setIndexImage(indexPhoto)
                }
        navController.navigate(action)
    }



}
