/*
 * Hides the host's bottom bar; does nothing if the fragment's activity is null or of another type.
 */
package edu.nornedor.birds.merlin.nav

import android.view.View

import androidx.fragment.app.Fragment

fun Fragment.hideBottomNavBar() {
    (activity as? BaseBottomNavBarActivity)?.apply {
        getBottomNavView().visibility = View.GONE
    }
}
