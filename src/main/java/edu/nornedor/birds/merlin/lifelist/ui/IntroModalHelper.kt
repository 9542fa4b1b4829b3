package edu.nornedor.birds.merlin.lifelist.ui

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.labs.merlinbirdid.app.databinding.FragmentLifelistBinding
import com.labs.merlinbirdid.util.fadeTo

/**
 * Manages an introduction modal on the [LifeListFragment] using [BottomSheetBehavior].
 *
 * @param binding the ViewBinding for the [LifeListFragment]
 */
class IntroModalHelper(
    private val binding: FragmentLifelistBinding
) {

    /**
     * Throws if the modal root's layout params lack a BottomSheetBehavior, for example when it is
     * not a CoordinatorLayout child.
     */
    private val behavior = BottomSheetBehavior.from(binding.lifeListModal.root)

    init {
        // Hidden before the callback is registered, so this first hide does not run the scrim
        // fade.
        hideIntroModal()
        setupIntroModal(behavior)
    }

    /**
     * Hides the Life List introduction modal.
     */
    fun hideIntroModal() {
        behavior.state = STATE_HIDDEN
    }

    /**
     * Expands the Life List introduction modal.
     */
    fun displayIntroModal() {
        // The scrim is faded in first. The callback or the button handlers fade it back out.
        showScrim()
        behavior.state = STATE_EXPANDED
    }

    /**
     * Performs one-time setup for the given [behavior].
     */
    private fun setupIntroModal(behavior: BottomSheetBehavior<LinearLayout>) {
        binding.lifeListModal.letsGo.setOnClickListener { hideIntroModal(behavior) }
        binding.scrim.setOnClickListener { hideIntroModal(behavior) }
        behavior.addBottomSheetCallback(object : BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no-op
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Also covers swipe-down dismissal, which never passes through
                // hideIntroModal(behavior).
                if (newState == STATE_HIDDEN) {
                    hideScrim()
                }
            }
        })
    }

    /**
     * Hides the Life List introduction modal and its scrim.
     */
    private fun hideIntroModal(behavior: BottomSheetBehavior<LinearLayout>) {
        behavior.state = STATE_HIDDEN
        // Fades the scrim directly. The STATE_HIDDEN callback may fade it out a second time.
        hideScrim()
    }

    /**
     * Fades out the scrim that's revealed when the intro modal shows.
     */
    private fun hideScrim() = binding.scrim.fadeTo(false, ANIM_DURATION_MILLIS)

    /**
     * Fades in the scrim behind the intro modal. Tapping the scrim dismisses the intro modal.
     */
    private fun showScrim() = binding.scrim.fadeTo(true, ANIM_DURATION_MILLIS)

    companion object {
        private const val ANIM_DURATION_MILLIS = 500L
    }
}
