/*
 * Hosts the settings navigation graph under the settings bottom tab. onCreate keeps the nav host's
 * controller and registers a listener. On each destination change, the listener hides the bottom
 * bar when the destination id is in this activity's list or the bird-packs list. DeepLinks builds
 * an intent that opens settings in a new, cleared task.
 */
package edu.nornedor.birds.merlin.settings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.IntentFactory

import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity
import edu.nornedor.birds.merlin.packs.ui.BirdPacksDestinations

/** Simple wrapper activity that displays the global settings stack as a bottom tab. */
class MerlinSettingsActivity : BaseBottomNavBarActivity() {

  private var navController: NavController? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    navController =
      (supportFragmentManager.findFragmentById(R.id.nav_host_activity_merlin_settings)
          as NavHostFragment)
        .navController
        .also { it.addOnDestinationChangedListener(destChangeListener) }
  }

  /**
   * The property is initialized during construction, before onCreate runs, so it is ready when
   * onCreate registers it.
   */
  private val destChangeListener =
    NavController.OnDestinationChangedListener { _, dest, _ ->
      getBottomNavView().visibility = if (!dest.isHideBottomNav()) View.VISIBLE else View.GONE
    }

  override fun getLayout(): Int = R.layout.activity_merlin_settings

  override fun getMyBottomNavItemId(): Int = R.id.navigation_settings

  private fun NavDestination.isHideBottomNav(): Boolean =
    this.id in (BirdPacksDestinations.HIDE_BOTTOM_NAV + HIDE_BOTTOM_NAV)

  private companion object {
    val HIDE_BOTTOM_NAV =
      arrayOf(
        R.id.soundIdBirdListFragment,
        R.id.sign_in,
        R.id.sign_in_help,
        R.id.commonNameLanguageFragment,
        R.id.appLanguageFragment
      )
  }

  object DeepLinks {

    /** @return an intent for the Merlin Settings activity. */
    @JvmStatic
    fun intentSettings(context: Context): Intent =
        IntentFactory.getSettingsIntent(context).apply {
          // CLEAR_TASK only works together with NEW_TASK, so the settings activity starts as the
          // only activity in a fresh task.
          flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
  }
}
