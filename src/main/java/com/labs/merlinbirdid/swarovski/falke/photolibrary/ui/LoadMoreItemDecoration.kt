/*
 * Draws an inflated footer view under one adapter position of a RecyclerView and reserves room for
 * it. getItemOffsets pads the bottom of that item by the footer's measured height plus its
 * vertical margins. onDraw then paints the footer into that gap beneath the matching visible
 * child. attach builds a text footer and registers it with the list in one step.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.labs.merlinbirdid.app.R

class LoadMoreItemDecoration : RecyclerView.ItemDecoration {

  companion object {

    @JvmStatic
    fun attach(parent: RecyclerView, text: String, position: Int): LoadMoreItemDecoration {
      val view = LoadMoreItemDecoration(parent, text, position)
      parent.addItemDecoration(view)
      return view
    }
  }

  val layout: View
  private var itemIndex: Int = 0

  /**
   * Inflating against parent gives the view the margin layout params that onDraw and
   * getItemOffsets cast to, and itemIndex stays 0 here. The UNSPECIFIED specs let the view take
   * its natural size.
   */
  constructor(parent: RecyclerView, resId: Int) : super() {
    layout = LayoutInflater
        .from(parent.context)
        .inflate(resId, parent, false)
    layout.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
  }

  private constructor(parent: RecyclerView, text: String, position: Int) : super() {
    itemIndex = position
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.load_more_item_decor, parent, false) as ViewGroup
    view.findViewById<TextView>(com.ww.roxie.R.id.text).text = text
    layout = view
    layout.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
  }

  /**
   * Scans only the visible children and stops at the first one with the target position, so
   * nothing is drawn while that item is off screen.
   */
  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(c, parent, state)
    val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
    val left = parent.left
    val width = parent.right - lp.rightMargin - lp.leftMargin
    val height = layout.measuredHeight
    layout.layout(left, 0, width, height)
    // Find position
    (0 until parent.childCount)
        .asSequence()
        .map { parent.getChildAt(it) }
        .forEach { child ->
          val position = parent.getChildAdapterPosition(child)
          if (position == itemIndex) {
            c.save()
            c.translate(lp.leftMargin.toFloat(), (child.bottom + lp.bottomMargin).toFloat())
            layout.draw(c)
            c.restore()
            return
          }
        }
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    if (position == itemIndex) {
      val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
      // For example, a footer 48px tall with top and bottom margins of 8 gets a bottom inset of
      // 64px.
      outRect.set(0, 0, 0, layout.measuredHeight + lp.bottomMargin + lp.topMargin)
    } else {
      outRect.setEmpty()
    }
  }
}
