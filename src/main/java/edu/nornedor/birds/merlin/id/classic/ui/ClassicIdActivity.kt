/*
 * Runs the classic identification flow as a navigation graph inside an activity that uses its own
 * toolbar as the action bar instead of the bottom nav bar. onCreate must install the toolbar
 * before the navigation UI is bound to it, then adds a close menu and a destination listener that
 * hides the toolbar on the progress screen. Up presses go to the nav controller first, falling
 * back to a back press.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity

class ClassicIdActivity : BaseBottomNavBarActivity() {

    private fun getToolbar(): Toolbar =
        findViewById(R.id.toolbar)

    /**
     * Up arrow is hidden on these two top-level destinations; with no drawer layout and a fallback
     * returning false, navigateUp only ever pops the graph.
     */
    private val appBarConfiguration = AppBarConfiguration.Builder(
        setOf(
            R.id.locationFragment,
            R.id.packsRequiredFragment
        )
    )
        .setOpenableLayout(null)
        .setFallbackOnNavigateUpListener { false }
        .build()

    private lateinit var navController: NavController

    override fun getLayout(): Int = R.layout.activity_classic_id

    override fun getMyBottomNavItemId(): Int = R.id.navigation_identify

    override fun isShowBottomNavBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_activity_classic_id) as NavHostFragment

        // Must precede setupActionBarWithNavController below, which drives titles and the Up arrow
        // through the support action bar set here.
        setSupportActionBar(getToolbar())
        setupMenu()

        navController = navHostFragment.navController
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        navController.addOnDestinationChangedListener(::onDestinationChanged)
    }

    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        // The toolbar is toggled on every destination change, so leaving the progress screen
        // restores it.
        if (destination.id == R.id.progressFragment) {
            hideToolbar()
        } else {
            showToolbar()
        }
    }

    private fun onClose() {
        finish()
    }

    private fun setupMenu() {
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.classic_id_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only the close item is reported as handled; returning false for others lets
                // other menu handlers receive them.
                return when (menuItem.itemId) {
                    R.id.close -> {
                        onClose()
                        true
                    }
                    else -> false
                }
            }

            override fun onPrepareMenu(menu: Menu) {
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        // Nothing left to pop in the graph: leave the screen like a back press
        if (!navController.navigateUp()) {
            onBackPressedDispatcher.onBackPressed()
        }
        // True in both branches, since Up is always consumed here.
        return true
    }
}
