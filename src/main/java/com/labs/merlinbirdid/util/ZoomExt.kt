/*
 * Pinch-to-zoom for an activity's pictures. Each activity gets one PinchZoomHelper in a weak map,
 * and zoomHelperDispatchTouchEvent feeds it the activity's touches. When a second finger lands
 * over an ImageView, that picture is hidden and a copy is placed over it in the decor view's
 * overlay. Moves scale the copy, and lifting any finger shrinks it back and shows the picture
 * again. A lifecycle callback, registered while the map holds helpers, drops an activity's helper
 * when the activity is destroyed.
 */
package com.labs.merlinbirdid.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.util.WeakHashMap
import kotlin.math.hypot

/**
 * Weak keys keep a helper from holding its activity alive.
 */
private val zoomHelpers = WeakHashMap<Activity, PinchZoomHelper>()

private val zoomHelperCleanup = object : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
        zoomHelpers.remove(activity)
        if (zoomHelpers.isEmpty()) activity.application.unregisterActivityLifecycleCallbacks(this)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/**
 * Lets the user enlarge any picture of this activity by pinching it: while two fingers are down
 * the picture is drawn above the whole screen at the pinched scale, and it goes back into place
 * when a finger lifts. Touches reach the zoom first through zoomHelperDispatchTouchEvent.
 */
fun Activity.setupZoomHelper() {
    zoomHelpers.getOrPut(this) {
        // Checked before getOrPut stores the new helper, so the callback is registered only for
        // the first helper; onActivityDestroyed unregisters it once the map is empty again.
        if (zoomHelpers.isEmpty()) application.registerActivityLifecycleCallbacks(zoomHelperCleanup)
        PinchZoomHelper(this)
    }
}

/**
 * Returns true while a pinch zoom set up by setupZoomHelper is going on, so the activity keeps
 * the touch from the views below.
 */
fun Activity.zoomHelperDispatchTouchEvent(ev: MotionEvent?): Boolean =
    ev != null && zoomHelpers[this]?.onTouchEvent(ev) == true

private class PinchZoomHelper(private val activity: Activity) {

    private var source: ImageView? = null
    private var copy: ImageView? = null
    private var startSpan = 1f

    fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A zoom starts only on exactly two fingers with no zoom running, and looks for a
            // picture under the fingers' midpoint; with none found the event is passed on.
            MotionEvent.ACTION_POINTER_DOWN -> if (source == null && ev.pointerCount == 2) {
                val root = activity.window.decorView as ViewGroup
                val image = findImageAt(root, (ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2)
                    ?: return false
                start(root, image, ev)
                return true
            }
            MotionEvent.ACTION_MOVE -> copy?.let { zoomed ->
                if (ev.pointerCount >= 2) {
                    // Example: fingers 200 px apart at the start and 500 px now give 2.5; 1000 px
                    // would give 5, capped at 4, and 150 px is raised to 1, so the copy never gets
                    // smaller than the picture.
                    val scale = (span(ev) / startSpan).coerceIn(1f, MAX_SCALE)
                    zoomed.scaleX = scale
                    zoomed.scaleY = scale
                }
            }
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (source != null) {
                finish()
                return true
            }
        }
        // While a zoom runs every event is consumed, so the views below never see it.
        return source != null
    }

    private fun start(root: ViewGroup, image: ImageView, ev: MotionEvent) {
        // The views below lose the gesture, so a pager or list does not scroll while zooming.
        val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
        root.dispatchTouchEvent(cancel)
        cancel.recycle()

        val location = IntArray(2).also { image.getLocationInWindow(it) }
        val zoomed = ImageView(activity).apply {
            scaleType = image.scaleType
            // A drawable from the constant state lets the copy take its own bounds without
            // resizing the original's drawable.
            setImageDrawable(image.drawable?.constantState?.newDrawable() ?: image.drawable)
            measure(
                View.MeasureSpec.makeMeasureSpec(image.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(image.height, View.MeasureSpec.EXACTLY)
            )
            layout(location[0], location[1], location[0] + image.width, location[1] + image.height)
            // The pivot is the fingers' midpoint relative to the picture, so it grows around the
            // pinched point.
            pivotX = (ev.getX(0) + ev.getX(1)) / 2 - location[0]
            pivotY = (ev.getY(0) + ev.getY(1)) / 2 - location[1]
        }
        root.overlay.add(zoomed)
        image.alpha = 0f
        source = image
        copy = zoomed
        // Kept at 1 or more, so the scale in ACTION_MOVE never divides by zero.
        startSpan = span(ev).coerceAtLeast(1f)
    }

    private fun finish() {
        val image = source ?: return
        val zoomed = copy
        // Cleared before the 200 ms release animation, so a new pinch can start while the old copy
        // is still shrinking.
        source = null
        copy = null
        zoomed?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(RELEASE_DURATION)?.withEndAction {
            (activity.window.decorView as ViewGroup).overlay.remove(zoomed)
            image.alpha = 1f
        }?.start() ?: run { image.alpha = 1f }
    }

    /**
     * Depth-first hit test in window coordinates, edges included. Children are tried last to
     * first, so the one drawn on top wins, and a child's match beats its parent. Only shown
     * ImageViews with a drawable match.
     */
    private fun findImageAt(view: View, x: Float, y: Float): ImageView? {
        if (!view.isShown) return null
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        if (x < location[0] || y < location[1] || x > location[0] + view.width || y > location[1] + view.height) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                findImageAt(view.getChildAt(i), x, y)?.let { return it }
            }
        }
        return (view as? ImageView)?.takeIf { it.drawable != null }
    }

    private fun span(ev: MotionEvent): Float = hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1))

    private companion object {
        const val MAX_SCALE = 4f
        const val RELEASE_DURATION = 200L
    }
}
