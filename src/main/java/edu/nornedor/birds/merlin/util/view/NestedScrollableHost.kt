/*
 * Arbitrates drags between an enclosing ViewPager2 and the ViewPager2 views nested inside this
 * layout. It acts only through the ancestors' disallow-intercept flag and always returns the
 * superclass interception result. On ACTION_DOWN it claims the touch. Once a move passes the touch
 * slop, the dominant direction, weighted against the outer pager's orientation, decides whether
 * ancestors are released or a child pager under the finger keeps the gesture. Both pager lookups
 * are lazy and cached on first use.
 */
package edu.nornedor.birds.merlin.util.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private var initialX = 0f
  private var initialY = 0f

  /**
   * Depth-first search of all descendants that does not descend into a ViewPager2 once one is
   * found.
   */
  private val childViewPagers: List<ViewPager2> by lazy {
    val childViewPagers = arrayListOf<ViewPager2>()
    fun ViewGroup.findChildViewPagers(list: ArrayList<ViewPager2>) {
      repeat(childCount) { getChildAt(it).apply {
        when (this) {
          is ViewPager2 -> list.add(this)
          is ViewGroup -> findChildViewPagers(list)
        }
      }}
    }
    childViewPagers.apply { findChildViewPagers(this) }
  }

  private val parentViewPager: ViewPager2? by lazy {
    var v: View? = parent as? View
    while (v != null && v !is ViewPager2) {
      v = v.parent as? View
    }
    v as? ViewPager2
  }

  private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

  private fun canChildScroll(view: View, orientation: Int, delta: Float): Boolean {
    // The sign is negated because a positive finger delta moves content toward the negative
    // direction, e.g. dragging right (dx=+30) asks whether the pager can scroll back.
    val direction = sign(delta).toInt().unaryMinus()
    return when (orientation) {
      0 -> view.canScrollHorizontally(direction)
      1 -> view.canScrollVertically(direction)
      else -> throw IllegalArgumentException()
    }
  }

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    handleInterceptTouchEvent(e)
    return super.onInterceptTouchEvent(e)
  }

  private fun handleInterceptTouchEvent(e: MotionEvent) {
    // With no enclosing ViewPager2, nothing is done here.
    val orientation = parentViewPager?.orientation ?: return

    when (e.action) {
      MotionEvent.ACTION_DOWN -> {
        initialX = e.x
        initialY = e.y
        parent.requestDisallowInterceptTouchEvent(true)
      }

      MotionEvent.ACTION_MOVE -> {
        // Scale the deltas so movement along the parent pager's orientation weighs less
        val dx = e.x - initialX
        val dy = e.y - initialY
        val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
        // For a horizontal outer pager, dx=40 and dy=30 scale to 20 and 30, so the check below
        // releases the ancestors.
        val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
        val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

        // We have not passed the slop yet
        if (scaledDx <= touchSlop && scaledDy <= touchSlop) return

        // Is this our gesture or the parent's?
        if (isVpHorizontal == (scaledDy > scaledDx)) {
          // Gesture is for the parent
          parent.requestDisallowInterceptTouchEvent(false)

          return
        }

        // A pager that is not under the finger or cannot scroll releases the ancestors before the
        // next one is checked, and the first pager that matches reclaims the gesture and stops the
        // loop.
        childViewPagers.forEach { pager ->
          if (pager.intersects(e) && canChildScroll(pager, orientation, if (isVpHorizontal) dx else dy)) {
            parent.requestDisallowInterceptTouchEvent(true)
            return
          }
          parent.requestDisallowInterceptTouchEvent(false)
        }

        // With no child pagers the loop never runs, so the ancestors are released here.
        if (childViewPagers.isEmpty()) {
          parent.requestDisallowInterceptTouchEvent(false)
        }
      }
    }
  }

  private fun ViewPager2?.intersects(event: MotionEvent) = if (this != null) {
    val boundingBox = Rect()
    getGlobalVisibleRect(boundingBox)
    boundingBox.contains(event.rawX.toInt(), event.rawY.toInt())
  } else false
}
