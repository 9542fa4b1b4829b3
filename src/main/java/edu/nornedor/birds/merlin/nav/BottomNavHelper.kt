/*
 * Handles bottom bar taps for a BaseNavDrawerActivity host by starting the tapped tab's activity
 * with no transition animation. Tapping the host's own tab returns true without launching
 * anything, and reselecting a tab is ignored.
 */
package edu.nornedor.birds.merlin.nav

import android.content.Intent
import android.view.MenuItem

import com.google.android.material.navigation.NavigationBarView
import com.labs.merlinbirdid.app.BaseNavDrawerActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.IntentFactory

class BottomNavHelper(private val host: BaseNavDrawerActivity) :
    NavigationBarView.OnItemSelectedListener,
    NavigationBarView.OnItemReselectedListener {

    //region NavigationBarView.OnItemSelectedListener
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Checked first, so if the host's id equals one of the tab ids below, that tab counts
            // as current and is not relaunched.
            host.getMyBottomNavItemId() -> {
                // don't re-open the activity that is already on screen
                true
            }
            R.id.navigation_identify -> {
                val intent = IntentFactory.getIdentifyIntent(host)
                navigate(intent)
            }
            R.id.navigation_explore -> {
                val intent = IntentFactory.getExploreBirdsIntent(host)
                navigate(intent)
            }
            R.id.navigation_lifelist -> {
                val intent = IntentFactory.getViewLifeListIntent(host)
                navigate(intent)
            }
            R.id.navigation_settings -> {
                val intent = IntentFactory.getSettingsIntent(host)
                navigate(intent)
            }
            else -> {
                // False tells the bar not to mark an unknown item as selected.
                false
            }
        }
    }

    private fun navigate(intent: Intent): Boolean {
        host.startActivity(intent)
        // Zero for both animation resources turns off the enter and exit transitions for this
        // launch.
        host.overridePendingTransition(0, 0)
        return true
    }
    //endregion

    //region NavigationBarView.OnItemReselectedListener
    override fun onNavigationItemReselected(item: MenuItem) {
        // Do nothing on re-select.
    }
    //endregion
}
