/*
 * Builds a two-second animator that fades a result row's background from a warning color to either
 * the bird-of-the-day color or the default surface color. While the animation runs, the common and
 * scientific names are bold, and they return to normal when it ends. The start color is cached in
 * this singleton after the first call.
 */
package com.labs.merlinbirdid.soundid.live.results

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import edu.nornedor.birds.lichen.R

object SoundIdTaxonAnimHelper {
    private const val ANIM_DURATION = 2000L

    /**
     * Zero means the color is unset; the first view's context resolves it, and that value is
     * reused for every later call.
     */
    private var startColor = 0

    fun getBackgroundColorAnimator(view: View): ObjectAnimator {
        // The listener removes itself on end or cancel so that reusing the animator does not stack
        // listeners.
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                setTextStyleNormal(view)
                animator.removeListener(this)
            }

            override fun onAnimationCancel(animator: Animator) {
                animator.removeListener(this)
            }

            override fun onAnimationStart(animator: Animator) {
                setTextStyleBold(view)
            }
        }

        if (startColor == 0) {
            // set starting color value if not already set
            startColor = ContextCompat.getColor(view.context, R.color.base_color_surface_container_warning)
        }

        // figure out the target color value based on whether or not this taxon is a BOTD or not
        val mBOTDLabelView = view.findViewById<View>(com.labs.merlinbirdid.app.R.id.botd_label)
        @ColorRes
        val endColorRes = if (mBOTDLabelView != null && mBOTDLabelView.visibility == View.VISIBLE) {
            com.labs.merlinbirdid.app.R.color.botd_cell_background
        } else {
            R.color.base_color_surface_default
        }

        // setup the background animator
        val endColor = ContextCompat.getColor(view.context, endColorRes)
        // Animates through the view's setBackgroundColor setter, interpolating in ARGB space.
        val anim = ObjectAnimator.ofArgb(view, "backgroundColor", startColor, endColor)
        anim.duration = ANIM_DURATION
        // Starting another animator on the same view and property cancels this one, which prevents
        // competing fades.
        anim.setAutoCancel(true)
        anim.addListener(listener)

        return anim
    }

    private fun setTextStyleNormal(view: View) {
        setFontStyle(view, Typeface.NORMAL)
    }

    private fun setTextStyleBold(view: View) {
        setFontStyle(view, Typeface.BOLD)
    }

    /**
     * Missing text views are skipped; the scientific name stays italic and becomes bold italic
     * while the common name is bold.
     */
    private fun setFontStyle(view: View, style: Int) {
        val mCommonNameText = view.findViewById<TextView>(com.labs.merlinbirdid.app.R.id.common_name)
        if (mCommonNameText != null) {
            mCommonNameText.setTypeface(null, style)
            mCommonNameText.invalidate()
        }

        val scientificStyle = if (style == Typeface.BOLD) {
            Typeface.BOLD_ITALIC
        } else {
            Typeface.ITALIC
        }

        val mScientificNameText = view.findViewById<TextView>(com.labs.merlinbirdid.app.R.id.scientific_name)
        if (mScientificNameText != null) {
            mScientificNameText.setTypeface(null, scientificStyle)
            mScientificNameText.invalidate()
        }
    }
}
