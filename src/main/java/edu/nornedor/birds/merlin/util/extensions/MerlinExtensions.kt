/*
 * Small Fragment, View and toolbar helpers: bolding a collapsing toolbar's expanded title,
 * checking which navigation graph hosts a fragment, and a click listener that drops taps arriving
 * too soon after the previous one.
 */
package edu.nornedor.birds.merlin.util.extensions

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.labs.merlinbirdid.app.R

const val CLICK_DEBOUNCE_TIME = 500L

fun CollapsingToolbarLayout.setBoldTitle() {
  this.setExpandedTitleTypeface(Typeface.create(
    this.expandedTitleTypeface,
    Typeface.BOLD
  ))
}

fun Fragment.isPhotoIdResults() =
  findNavController().graph.id == R.id.photo_id_nav_graph

fun Fragment.isClassicIdResults() =
  findNavController().graph.id == R.id.classic_id_nav_graph

fun Fragment.isExploreBirdsReferrer() =
  findNavController().graph.id == R.id.explore_birds_nav_graph

/**
 * Invokes [action] only when more than 500ms have passed since the previous click.
 */
fun View.setDebouncingOnClickListener(action: () -> Unit) {
  setOnClickListener(object : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
      val currentTime = System.currentTimeMillis()
      if (currentTime - lastClickTime > CLICK_DEBOUNCE_TIME) action()
      // This is updated on every click, including skipped ones, so taps at 0, 400 and 800 ms fire
      // only the first, because each gap is 400 ms.
      lastClickTime = currentTime
    }
  })
}
