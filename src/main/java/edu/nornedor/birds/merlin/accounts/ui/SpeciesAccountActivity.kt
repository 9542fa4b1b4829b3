/*
 * Hosts the species account navigation graph in a NavHostFragment and passes the launch intent
 * extras to it as graph arguments. A destination listener shows or hides the bottom bar and the
 * action bar based on sets of destination ids. Back presses go first to the dispatcher callbacks,
 * then to a nav back-stack pop, and finally finish the activity. A new intent that carries a
 * species code swaps the pager for that species. Touch events reach the zoom helper before the
 * normal dispatch.
 */
package edu.nornedor.birds.merlin.accounts.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.setupZoomHelper
import com.labs.merlinbirdid.util.zoomHelperDispatchTouchEvent
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity
import edu.nornedor.birds.merlin.packs.ui.BirdPacksDestinations
import org.koin.androidx.viewmodel.ext.android.viewModel

class SpeciesAccountActivity : BaseBottomNavBarActivity() {

  private lateinit var navController: NavController
  private var isDispatchingBack = false

  /**
   * The bottom bar checks both the shared and the local destination sets, but the toolbar checks
   * only BirdPacksDestinations.HIDE_TOOLBAR.
   */
  private val destChangeListener =
    NavController.OnDestinationChangedListener { _, destination: NavDestination, _ ->
      getBottomNavView().visibility =
        if (isHideBottomNav(destination)) View.GONE else View.VISIBLE

      if (isHideToolbar(destination)) {
        supportActionBar?.hide()
      } else {
        supportActionBar?.show()
      }
    }

  private val speciesAccountPagerViewModel by viewModel<SpeciesAccountPagerViewModel>()
  private val accountAppTrackingViewModel by viewModel<AccountAppTrackingViewModel>()

  override fun getLayout(): Int = R.layout.activity_species_account
  override fun getMyBottomNavItemId(): Int = R.id.navigation_explore
  override fun isShowBottomNavBar(): Boolean = false

  @SuppressLint("RestrictedApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    return with(supportFragmentManager.findFragmentById(R.id.nav_host_species_account)
      as NavHostFragment) {
      val navController = this.navController
      // The intent extras become the arguments of the start destination.
      navController.setGraph(R.navigation.species_account_nav_graph, intent.extras)
      navController.addOnDestinationChangedListener(destChangeListener)

      accountAppTrackingViewModel.referringScreen = intent.getStringExtra("referringScreen")

      // The field is assigned only here, and onBackPressed checks isInitialized, so a back press
      // before this point is ignored.
      this@SpeciesAccountActivity.navController = navController
      setupZoomHelper()
    }
  }

  @Deprecated("Deprecated in Java")
  @Suppress("DEPRECATION")
  // Pops the nav back stack; finishes the activity when nothing is left to pop
  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    if (this::navController.isInitialized) {
      if (!isDispatchingBack && onBackPressedDispatcher.hasEnabledCallbacks()) {
        // A callback that cannot pop either comes back here, and then the activity finishes.
        isDispatchingBack = true
        super.onBackPressed()
        isDispatchingBack = false
      } else if (!navController.popBackStack()) {
        finish()
      }
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replacing the intent makes later getIntent calls, such as reads of referringScreen, see the
    // new extras.
    setIntent(intent)

    intent?.getStringExtra(KEY_SPECIES_CODE)
      ?.let { speciesCode -> onDeepLink(speciesCode) }
  }

  private fun onDeepLink(speciesCode: String) {
    // Clears the loaded flag on the pager view model before the new request is shown.
    speciesAccountPagerViewModel.pagedListLoaded = false
    // popUpTo with inclusive true removes the existing pager entry and everything above it. For
    // example, a stack of pager(A) then gallery becomes just pager(B), so back does not return to
    // the previous species.
    navController.navigate(
      R.id.speciesAccountPager,
      bundleOf(ARG_REQUEST to SpeciesAccountRequest.of(speciesCode)),
      NavOptions.Builder()
        .setPopUpTo(R.id.speciesAccountPager, true)
        .build()
    )
  }

  override fun onSupportNavigateUp(): Boolean =
    navController.navigateUp() || super.onSupportNavigateUp()

  /**
   * When the zoom helper consumes the event, super is skipped and the views never receive it.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean =
    zoomHelperDispatchTouchEvent(ev) || super.dispatchTouchEvent(ev)

  private fun isHideToolbar(destination: NavDestination): Boolean =
    BirdPacksDestinations.HIDE_TOOLBAR.contains(destination.id)

  private fun isHideBottomNav(destination: NavDestination): Boolean {
    // The + operator builds a new combined array on every destination change.
    return (BirdPacksDestinations.HIDE_BOTTOM_NAV + HIDE_BOTTOM_NAV).contains(destination.id)
  }

  companion object {
    /**
     * The ARG keys name arguments in navigation bundles. Only ARG_REQUEST is used in this class,
     * by onDeepLink.
     */
    const val ARG_REQUEST = "request"
    const val ARG_INDEX = "index"
    const val ARG_LIFELISTREQUEST = "lifeListRequest"
    const val ARG_LIFELISTSEARCHREQUEST = "lifeListSearchRequest"
    const val ARG_EXPLOREBIRDSPARAMS = "exploreBirdsParams"
    const val ARG_EXPLOREBIRDSQUERY = "exploreBirdsQuery"

    /**
     * This is the intent extra that onNewIntent reads to trigger onDeepLink.
     */
    const val KEY_SPECIES_CODE = "speciesCode"

    // Destinations on which the bottom navigation bar is hidden
    val HIDE_BOTTOM_NAV =
      arrayOf(R.id.speciesAccountPager,
              R.id.speciesGalleryFragment,
              R.id.speciesSoundsGalleryFragment,
              R.id.speciesRangeDetailFragment)
  }
}
