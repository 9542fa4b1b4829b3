package edu.nornedor.birds.merlin.util.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.labs.merlinbirdid.app.R
import kotlin.math.abs

/**
 * The NestedScrollView will steal touch events when they are meant for the rotating photo gallery
 * to handle. This checks for that conflict then declines the interception when one is found.
 */
class ScrollViewWithNestedPhotoGallery @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

  private var carousel: ViewPager2? = null

  private var initialX = 0f
  private var initialY = 0f

  private val carouselId: Int

  init {
    val values = context
      .obtainStyledAttributes(
        attrs,
        R.styleable.ScrollViewWithNestedPhotoGallery,
        defStyle,
        0
      )
    // Index 0 is the styleable's first attribute; 0 means unset, leaving no carousel.
    carouselId = values.getResourceId(0, 0)
    values.recycle()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Looked up after inflation so the child with carouselId exists.
    setupCarousel()
  }


  private fun setupCarousel() {
    if (carouselId > 0) {
      carousel = findViewById(carouselId)
    }
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        /* Remember location of down touch */
        initialX = ev.x
        initialY = ev.y
      }

      else -> {
        /* Do nothing */
      }
    }

    val result = super.onInterceptTouchEvent(ev)

    // Only scroll the list if the intercept was triggered and none of the nested components were
    // under the user's finger
    return if (result) {
      // Declines a horizontal-dominant move over the carousel so its pager can swipe; equal dx and
      // dy count as horizontal.
      !(isMovingHorizontally(ev) && intersects(carousel, ev))
    } else {
      false
    }
  }

  private fun isMovingHorizontally(event: MotionEvent): Boolean {
    // Only ACTION_MOVE can count, so a down event never counts as horizontal.
    return event.action == MotionEvent.ACTION_MOVE && abs(event.x - initialX) >= abs(event.y - initialY)
  }

  private fun intersects(pager: ViewPager2?, event: MotionEvent): Boolean {
    if (pager == null) return false
    val boundingBox = Rect()
    pager.getGlobalVisibleRect(boundingBox)
    return boundingBox.contains(event.rawX.toInt(), event.rawY.toInt())
  }
}
