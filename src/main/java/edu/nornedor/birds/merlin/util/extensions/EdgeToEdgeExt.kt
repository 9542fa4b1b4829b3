package edu.nornedor.birds.merlin.util.extensions

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.nav.BottomNavBarSupport

fun View.adjustEdgeToEdgeTop() {
    adjustEdgeToEdge(top = true, bottom = false)
}

fun View.adjustEdgeToEdgeBottom() {
    adjustEdgeToEdge(top = false, bottom = true)
}

fun FragmentActivity.applyEdgeToEdge(viewId: Int = R.id.root_layout) {
    val view = findViewById<View>(viewId)
    // Does nothing if the layout has no view with that id.
    view?.let { applyEdgeToEdge(it) }
}

fun FragmentActivity.applyEdgeToEdge(v: View) {
    // With a visible bottom nav bar only the top margin is set; the bottom margin keeps its value.
    if (this is BottomNavBarSupport && isShowBottomNavBar() && (getBottomNavView()?.visibility == View.VISIBLE)) {
        v.adjustEdgeToEdgeTop()
    } else {
        v.adjustEdgeToEdge()
    }
}

/**
 * Returns null and does nothing when the fragment has no activity.
 */
fun Fragment.applyEdgeToEdge(v: View) = activity?.let {
    it.applyEdgeToEdge(v)
}

/**
 * Adjusts a view to work with edge-to-edge support on Android 15+ (API level 35+).
 * On earlier versions, does nothing.
 *
 * @param top Whether to add the top system bar inset as top margin
 * @param bottom Whether to add the bottom system bar inset as bottom margin
 * @param customHandler Optional handler called with the view and insets after the margins are applied
 */
fun View.adjustEdgeToEdge(
    top: Boolean = true,
    bottom: Boolean = true,
    customHandler: ((View, WindowInsetsCompat) -> Unit)? = null,
) {
    if (Build.VERSION.SDK_INT >= 35) {
        // Replaces any insets listener already on this view. The cast below throws unless the
        // parent uses margin layout params, and returning CONSUMED keeps the insets from reaching
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
            // Get the system bars insets
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Update the existing layout params to include insets
            val params = v.layoutParams as ViewGroup.MarginLayoutParams

            // Apply the insets as margins
            if (top) params.topMargin = insets.top
            // Assigned, not added, so repeated inset passes never accumulate, but any margin from
            // the layout is overwritten.
            if (bottom) params.bottomMargin = insets.bottom

            v.layoutParams = params

            // Call the custom handler if provided
            customHandler?.invoke(v, windowInsets)

            // Return CONSUMED to indicate we've handled the insets
            WindowInsetsCompat.CONSUMED
        }

        // Request insets immediately
        ViewCompat.requestApplyInsets(this)
    }
}
