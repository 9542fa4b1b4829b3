/*
 * Lets layouts set a BlurView's overlay color through the app:OverlayColor data-binding attribute,
 * passing the bound value straight through.
 */
package edu.nornedor.birds.merlin.util.databinding

import androidx.annotation.ColorRes
import androidx.databinding.BindingAdapter
import eightbitlab.com.blurview.BlurView

@BindingAdapter(value = ["app:OverlayColor"])
fun setBlurOverlayColor(view: BlurView, @ColorRes colorRes: Int) {
  view.setOverlayColor(colorRes)
}
