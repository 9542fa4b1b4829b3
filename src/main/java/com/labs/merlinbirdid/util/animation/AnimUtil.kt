/*
 * Shows and hides views in two styles. Fades animate alpha and switch visibility at the matching
 * end of the animation. Slides play view animations loaded from resources. Fade duration defaults
 * to the platform short animation time.
 */
package com.labs.merlinbirdid.util.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.labs.merlinbirdid.app.R

object AnimUtil {

  fun fadeOut(
    view: View,
    duration: Int = view.context.resources.getInteger(android.R.integer.config_shortAnimTime)
  ) {
    // Visibility becomes GONE only once alpha reaches 0, so the view keeps its layout space while
    // it fades.
    view.animate()
      .alpha(0f)
      .setDuration(duration.toLong())
      .setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          view.visibility = View.GONE
        }
      })
  }

  fun fadeIn(
    view: View,
    duration: Int = view.context.resources.getInteger(android.R.integer.config_shortAnimTime)
  ) {
    view.animate()
      .alpha(1f)
      .setDuration(duration.toLong())
      .setListener(object : AnimatorListenerAdapter() {
        // The view turns VISIBLE as the fade starts, so it fades up from its current alpha instead
        // of staying hidden.
        override fun onAnimationStart(animation: Animator) {
          view.visibility = View.VISIBLE
        }
      })
  }

  fun animateHide(view: View, animation: Animation = AnimationUtils.loadAnimation(view.context, R.anim.slide_out_up)) {
    // Skipped unless the view is visible, so repeated calls do not replay the slide-out.
    if (view.visibility == View.VISIBLE) {
      view.startAnimation(animation)
      view.visibility = View.GONE
    }
  }

  fun animateShow(view: View, animation: Animation = AnimationUtils.loadAnimation(view.context, R.anim.slide_in_up)) {
    // Skipped when the view is already visible, and visibility is set before starting so there is
    // a shown view to slide in.
    if (view.visibility != View.VISIBLE) {
      view.visibility = View.VISIBLE
      view.startAnimation(animation)
    }
  }
}
