/*
 * Hosts the life-list screens in a navigation host and keeps the shared bottom navigation bar in
 * step with the current destination. onCreate finds the NavHostFragment, stores its controller and
 * registers a listener that hides the bar on sign-in destinations; up-navigation then goes through
 * that same controller.
 */
package edu.nornedor.birds.merlin.lifelist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity

class LifeListActivity : BaseBottomNavBarActivity() {

    private lateinit var navController: NavController

    /**
     * Builds an intent that opens the life list as a new task and clears any existing task stack.
     */
    object DeepLinks {
        @JvmStatic
        fun intentLifeList(context: Context): Intent {
            return IntentFactory
                .getViewLifeListIntent(context)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun getLayout() = R.layout.activity_lifelist_v2

    override fun getMyBottomNavItemId() = R.id.navigation_lifelist

    override fun isShowBottomNavBar() = true

    /**
     * Runs on each destination change: moving to sign_in hides the bar, and moving to any
     * destination not listed shows it again.
     */
    private val destChangeListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        getBottomNavView().visibility = if (destination.id in HIDE_NAV_BAR) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_activity_lifelist) as NavHostFragment
        // Must be set before onSupportNavigateUp runs, or the lateinit read throws.
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(destChangeListener)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Fall back to the back-press dispatcher when there is nothing to navigate up to
        if (!navController.navigateUp()) {
            onBackPressedDispatcher.onBackPressed()
        }
        // Returned in both branches, so the up action is always reported as handled.
        return true
    }

    private companion object {
        val HIDE_NAV_BAR = arrayOf(R.id.sign_in, R.id.sign_in_help)
    }

}
