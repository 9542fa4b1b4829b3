package com.labs.merlinbirdid.soundid.playback

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Space
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdPlaybackBinding
import com.labs.merlinbirdid.util.fadeTo
import kotlin.properties.Delegates
import timber.log.Timber

class AuxSpectrogramHelper(
    private val binding : FragmentSoundIdPlaybackBinding
) : DefaultLifecycleObserver {

    /**
     * Indicates whether the toolbar is fully expanded
     */
    private var isToolbarExpanded : Boolean by Delegates.observable(true) { _, _, newValue ->
        if (newValue && isAuxiliarySpectrogramDisplayed) {
            // Once the toolbar is fully expanded, the spectrogram is back on screen, so it returns
            // from the overlay.
            hideAuxiliarySpectrogram()
        }
    }

    private val spectrogram by lazy {
        binding.spectrogram
    }
    private val auxSpectrogramContainer : ViewGroup by lazy {
        binding.auxSpectrogramPlaceholder
    }

    val isAuxiliarySpectrogramDisplayed : Boolean
        get() = (auxSpectrogramContainer.visibility == View.VISIBLE)

    override fun onCreate(owner: LifecycleOwner) {
        // An offset of 0 means fully expanded; any collapse, even one pixel, counts as not
        // expanded.
        binding.appBar.addOnOffsetChangedListener { _, verticalOffset ->
            isToolbarExpanded = (verticalOffset == 0)
        }
    }

    /**
     * True only when attached and the global visible rect matches the full size. A view partly
     * scrolled off or clipped fails.
     */
    fun View.isFullyVisible() : Boolean {
        return if (isAttachedToWindow) {
            val bounds = Rect()
            getGlobalVisibleRect(bounds) && bounds.width() == width && bounds.height() == height
        } else false
    }

    fun onJumpToSpecies() {
        // Shows the overlay only if the spectrogram is not already there and is at least partly
        // hidden.
        if (!isAuxiliarySpectrogramDisplayed && !spectrogram.isFullyVisible()) {
            displayAuxiliarySpectrogram()
        }
    }

    private fun displayAuxiliarySpectrogram() {
        moveViewToOverlay(spectrogram, auxSpectrogramContainer)
    }

    fun hideAuxiliarySpectrogram() {
        returnViewFromOverlay(spectrogram, auxSpectrogramContainer)
    }

    /**
     * * Relies on the current view parent being a ViewGroup
     * * A [Space] view ([PLACEHOLDER_TAG]) will be added in the position of the viewToMove.
     */
    private fun moveViewToOverlay(viewToMove: View, overlay: ViewGroup) {
        Timber.v("moveViewToOverlay()")
        if (viewToMove.parent != overlay) {
            Timber.v("moveViewToOverlay(): moving")
            // Without a ViewGroup parent nothing moves and no original state is recorded.
            val parent = viewToMove.parent as? ViewGroup ?: return
            originalParent = parent
            originalParams = viewToMove.layoutParams
            originalIndex = originalParent!!.indexOfChild(viewToMove)
            // Track it with a placeholder
            val placeholder = Space(viewToMove.context).apply { tag = PLACEHOLDER_TAG }
            // The placeholder takes the spectrogram's index and layout params, so its siblings
            // keep their layout while it is away.
            originalParent!!.addView(placeholder, originalIndex, originalParams)
            // Move it to the overlay
            originalParent!!.removeView(viewToMove)
            // Only width and height carry over; margins and other params stay with the
            // placeholder.
            overlay.addView(viewToMove, FrameLayout.LayoutParams(originalParams!!.width, originalParams!!.height))
            overlay.fadeTo(true)
        }
    }

    /**
     * Returns a view moved to the overlay using [moveViewToOverlay] to its original place.
     *
     * The process is reverted ONLY IF [viewToMove] has the embedding [overlay] container as its parent.
     */
    private fun returnViewFromOverlay(viewToMove: View, overlay: ViewGroup) {
        Timber.v("returnViewFromOverlay()")
        // originalParent is non-null only between a move and its return, so repeated calls do
        // nothing.
        if (originalParent != null && viewToMove.parent == overlay) {
            Timber.v("returnViewFromOverlay(): moving back")
            // Remove it from the overlay:
            overlay.removeView(viewToMove)
            // Remove placeholder and restore the [viewToMove] in its original place (position and size)
            originalParent!!.findViewWithTag<Space>(PLACEHOLDER_TAG)?.let {
                originalParent!!.removeView(it)
            }
            // The placeholder is removed first, so originalIndex points to the same slot again.
            originalParent!!.addView(viewToMove, originalIndex, originalParams)
            // Clean-up
            originalParent = null
            originalParams = null
            originalIndex = -1
            // GONE makes isAuxiliarySpectrogramDisplayed false again.
            overlay.visibility = View.GONE
        }
    }

    companion object {
        private const val PLACEHOLDER_TAG = "view_placeholder_tag"
    }

    /**
     * Parent of the mini spectrogram view
     */
    private var originalParent : ViewGroup? = null
    private var originalParams : ViewGroup.LayoutParams? = null
    private var originalIndex = -1

}
