package edu.nornedor.birds.merlin.explore.ui

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.setupZoomHelper
import com.labs.merlinbirdid.util.zoomHelperDispatchTouchEvent
import edu.nornedor.birds.merlin.explore.settings.ui.EditSettingsViewModel
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel
import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity
import edu.nornedor.birds.merlin.packs.ui.BirdPacksDestinations
import java.text.NumberFormat
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Bottom nav bar controller and router for Explore-navigation-graph.
 *
 * Also provides the deep link intents ([DeepLinks]) that other components use to open it.
 */
class ExploreBirdsActivity : BaseBottomNavBarActivity() {

    private lateinit var navController: NavController
    private lateinit var deepLinkHelper: ExploreBirdsDeepLinkHelper

    @Suppress("PrivatePropertyName")
    private val editSettingsViewModel by viewModel<EditSettingsViewModel>()
    private val speciesAccountStateViewModel by viewModel<SpeciesAccountStateViewModel>()

    /**
     * Runs on every destination change, so the bottom nav and toolbar visibility always follow the
     * destination ids listed in BirdPacksDestinations rather than any per-fragment setting.
     */
    private val destChangeListener =
        NavController.OnDestinationChangedListener { _, navDestination: NavDestination, _ ->
            getBottomNavView().isVisible  = !navDestination.isHideBottomNav()
            if (navDestination.isHideToolbar()) supportActionBar?.hide() else supportActionBar?.show()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.v("onCreate(): $savedInstanceState, $intent")
        super.onCreate(savedInstanceState)
        // The cast throws if the host fragment is missing or is not a NavHostFragment. The
        // listener is added before navController is assigned, and the Navigation library calls it
        // at once if a destination is already current.
        supportFragmentManager.findFragmentById(R.id.nav_host_activity_explore_birds)
            .let { it as NavHostFragment }.navController.also { navCtrlTmp ->
                navCtrlTmp.addOnDestinationChangedListener(destChangeListener)
                navController = navCtrlTmp
            }

        // The view models are created lazily, so both are first fetched here. The helper must
        // exist before handleDeepLinks runs.
        deepLinkHelper = ExploreBirdsDeepLinkHelper(
            editSettingsViewModel = editSettingsViewModel,
            speciesAccountStateViewModel = speciesAccountStateViewModel,
        )

        setupZoomHelper()

        // Only the first creation applies the launch intent's action; a recreation keeps the
        // current settings.
        if (savedInstanceState == null) handleDeepLinks()
    }

    private fun handleDeepLinks() {
        deepLinkHelper.handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        Timber.v("onNewIntent(): intent")
        super.onNewIntent(intent)
        // Without setIntent, handleDeepLinks would read the original launch intent instead of this
        // one.
        setIntent(intent)
        handleDeepLinks()
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        handleExploreTabTap(item)
    }

    override fun onDestroy() {
        Timber.v("onDestroy()")
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.v("onSaveInstanceState(): $outState")
        super.onSaveInstanceState(outState)
    }

    // If a species account is open, clear it and pop back to the graph's start destination;
    // otherwise defer to the super-class processing.
    private fun handleExploreTabTap(item: MenuItem) {
        Timber.v("handleExploreTabTap(): $item")
        // Whether an account is open is judged by a non-null request, not by the current
        // destination.
        val wereSpeciesAccountOpen = speciesAccountStateViewModel.speciesAccountRequest != null
        if (wereSpeciesAccountOpen) {
            speciesAccountStateViewModel.clear()
            // With inclusive false, the start destination stays on the stack as the visible
            // screen.
            navController.popBackStack(navController.graph.startDestinationId, false)
        } else {
            // Other root level fragments, let default tab-tap handling
            Timber.v("handleExploreTabTap(): calling super")
            super.onNavigationItemReselected(item)
        }
    }

    @Suppress("unused")
    private fun NavController.isSpeciesAccountOpen() =
        currentDestination?.id in listOf(
            R.id.speciesAccountPager,
            R.id.speciesGalleryFragment,
            R.id.speciesSoundsGalleryFragment,
            R.id.speciesRangeDetailFragment,
        )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When the zoom helper reports the event as consumed, super never receives it.
        return (zoomHelperDispatchTouchEvent(ev) || super.dispatchTouchEvent(ev))
    }

    private fun NavDestination.isHideToolbar() = id in BirdPacksDestinations.HIDE_TOOLBAR

    private fun NavDestination.isHideBottomNav() = id in BirdPacksDestinations.HIDE_BOTTOM_NAV


    /*----------------------------------
          Deep Links for Apps & Data
      ---------------------------------*/

    @Suppress("MemberVisibilityCanBePrivate", "unused")
    object DeepLinks {
        /** Let Merlin decide what results to show */
        @JvmStatic
        fun intentExplore(context: Context) = deepLinkBaseIntent(context)

        /** Show only most likely species, not as list, not by family */
        @JvmStatic
        fun intentMostLikely(context: Context) =
            deepLinkBaseIntent(context).apply {
                action = ACTION_MOST_LIKELY_HERE_NOW
            }

        /** Show list sorted by family */
        @JvmStatic
        fun intentFamily(context: Context) =
            deepLinkBaseIntent(context).apply {
                action = ACTION_FAMILY
            }

        /** Show species for a location. This intent must add location by calling [addLocation] */
        @JvmStatic
        fun intentLocation(context: Context, extras: Bundle) =
            deepLinkBaseIntent(context)
                .also { it.action = ACTION_EXPLORE_LOCATION }
                .let { intent -> addLocation(intent, extras) }

        /** This is a special case: This extra is added to [intent], which is assumed to be
         * constructed via calls to one of this class's other `DeepLink.intent...(context)`
         * methods. */
        private fun addLocation(intent: Intent, extras: Bundle): Intent =
            intent.apply {
                val lat = extras.getString("lat")
                val lon = extras.getString("lon")
                Timber.v("addLocation(): $lat $lon")
                // If either value is missing or blank, the intent is returned with no location
                // extra, and the helper then leaves settings unchanged.
                if (!lat.isNullOrBlank() && !lon.isNullOrBlank()) {
                    try {
                        // Parsing uses a US-locale NumberFormat, so the decimal separator is a
                        // dot in every app locale. A string with no leading number throws, and the
                        // catch drops the location.
                        val numberFormat = NumberFormat.getInstance(Locale.US)
                        val latNum = numberFormat.parse(lat)
                        val lonNum = numberFormat.parse(lon)
                        putExtra(EXTRA_LOCATION,
                            Location("deepLinkLocation").apply {
                                latitude = latNum.toDouble()
                                longitude = lonNum.toDouble()
                            })
                    } catch (e: Exception) {
                        Timber.w(e, "addLocation(): $lat $lon")
                    }
                }
            }

        private fun deepLinkBaseIntent(context: Context) =
            IntentFactory.getExploreBirdsIntent(context)

        /** Open the species account for the "speciesCode" in [extras]; null if it is missing. */
        @JvmStatic
        fun intentSpeciesAccountExplore(context: Context, extras: Bundle): Intent? {
            Timber.v("intentSpeciesAccountExplore(): $extras")
            // A missing "speciesCode" yields null, so callers must handle a null intent.
            return extras.getString("speciesCode")?.let { speciesCode ->
                IntentFactory.getSpeciesAccountExploreIntent(context, speciesCode).apply {
                    action = ACTION_SPECIES_ACCOUNT
                }
            }
        }

        /**
         * The helper matches these actions by string equality, so both sides must use the same
         * values.
         */
        const val ACTION_SPECIES_ACCOUNT = "speciesAccount"
        const val ACTION_MOST_LIKELY_HERE_NOW = "mostLikelyHereNow"
        const val ACTION_FAMILY = "family"
        const val ACTION_EXPLORE_LOCATION = "exploreLocation"

        const val EXTRA_LOCATION = "location"
    }


    /*----------------------------------
                 Properties
     ---------------------------------*/
    override fun getLayout(): Int = R.layout.activity_explore_birds
    override fun getMyBottomNavItemId(): Int = R.id.navigation_explore


    /*----------------------------------
              Static field(s), etc
     ---------------------------------*/
    companion object {
        const val EXTRA_SPECIES_ACCOUNT_REQUEST = "species.account.request"

    }
}
