package edu.nornedor.birds.merlin.accounts.ui.photos.helper

import android.content.pm.ActivityInfo
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.ImageViewerOverlayBinding
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import com.labs.merlinbirdid.model.ImageTileItem
import com.adevinta.leku.R
import com.stfalcon.imageviewer.StfalconImageViewer

import java.io.File

import timber.log.Timber

/**
 * Helper class to open a full-screen image viewer with a metadata legend overlay.
 */
class ImageViewer(private val photos: List<ImageTileItem>, private val fragment: Fragment) {

    /**
     * requireContext throws if the fragment is not attached, so construct this only while
     * attached.
     */
    private val context = fragment.requireContext()
    private val inflater = fragment.layoutInflater

    /**
     * @param position index of [ImageTileItem] passed to constructor.
     * @param imageView marks the starting point in the image container used to apply a shared
     * element reveal transition on launch.
     */
    fun open(position: Int = 0, imageView: ImageView? = null) {

        // Rotation is allowed while the viewer is open and locked to portrait again when it
        // closes.
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        // Remove edges of the overlay by setting the viewer background color to [colorSurface].
        val colorSurface = context.getColorFromAttr(R.attr.colorSurface)

        // Configure StfalconImageViewer
        val overlayBinding = ImageViewerOverlayBinding.inflate(inflater)

        // Set legend elements to the initial position
        bindImageLegend(overlayBinding, position)
        // The common name is bound for the start position here and again on each page change.
        overlayBinding.commonName.text = photos.getOrNull(position)?.birdName

        // Each page loads its image from the local file path through Glide.
        val viewer = StfalconImageViewer
            .Builder(context, photos) { view, image ->
                Glide.with(context).load(File(image.imagePath)).into(view)
            }.withStartPosition(position)
            .allowZooming(true)
            .withOverlayView(overlayBinding.root)
            .withBackgroundColor(colorSurface)
            .allowSwipeToDismiss(true)
            .withHiddenStatusBar(true)
            .withImageChangeListener { index ->
                bindImageLegend(overlayBinding, index)
                overlayBinding.commonName.text = photos.getOrNull(index)?.birdName
            }.withDismissListener {
                // Restores the portrait lock that open lifted.
                setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }.apply {
                // The reveal transition is added only when a source view is given.
                imageView?.let { withTransitionFrom(it) }
            }.build()

        // Display the dialog
        viewer.show()

        // Close a view dialog by tapping on the back symbol
        overlayBinding.close.setOnClickListener { viewer.close() }
    }

    private fun setScreenOrientation(orientation: Int) {
        // Does nothing when the fragment has no activity.
        fragment.activity?.let {
            it.requestedOrientation = orientation
        }
    }

    private fun bindImageLegend(overlayBinding: ImageViewerOverlayBinding, position: Int) {
        with(overlayBinding.includeLegend) {
            // An index outside the list leaves the legend as it was instead of throwing.
            photos.getOrNull(position)?.let {
                Timber.v("openViewer(): $it")
                ImageLegendBinder(this).bind(it)
            }
        }
    }
}
