package edu.nornedor.birds.merlin.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.util.AppTracking
import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Host Activity for the "Identify" screens.
 */
class IdentifyActivity : BaseBottomNavBarActivity() {

    object DeepLinks {
        @JvmStatic
        fun intentIdentify(context: Context): Intent = Intent(context, IdentifyActivity::class.java)
    }

    private lateinit var navController: NavController

    private val soundLibraryViewModel: SoundLibraryViewModel by viewModel()

    /**
     * Handles intents for externally shared sound files.
     */
    private val soundIdExternalFileShareHelper: SoundIdExternalFileShareHelper by lazy {
        // This reads navController, so it must not be touched before onCreate assigns it.
        // Otherwise the lateinit property throws.
        SoundIdExternalFileShareHelper(this, navController, soundLibraryViewModel)
    }

    private val soundIdDeepLinkHelper: SoundIdDeepLinkHelper by lazy {
        SoundIdDeepLinkHelper(this, navController)
    }

    // toggle Bottom Nav Bar (Global Nav Bar)
    private val destChangeListener = NavController.OnDestinationChangedListener { _, nd, _ ->
        getBottomNavView().visibility = if (nd.id in HIDE_NAV_BAR) View.GONE else View.VISIBLE
    }

    override fun getLayout() = R.layout.activity_identify

    public override fun getMyBottomNavItemId() = R.id.navigation_identify

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Note this is going to be the Activity-wide graph, not the Global Bottom Nav Graph
        this.navController = supportFragmentManager
                .findFragmentById(R.id.nav_host_activity_identify)
                .let { it as NavHostFragment }
                .navController
                .also {
                    // monitor current navigation destination to toggle the bottom nav bar
                    it.addOnDestinationChangedListener(destChangeListener)
                }

        // Let our helper decide which screen dest to start at when handling the external share
        // intent. The helper does the navigation-to-start-dest for us, so don't do it here.
        handleSharingAndDeepLinks()
    }

    /** for [android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP] */
    override fun onNewIntent(intent: Intent) {
        Timber.v("onNewIntent(): $intent")
        super.onNewIntent(intent)
        // handleSharingAndDeepLinks reads the intent property, so it must be replaced before that
        // call. Otherwise the previous intent is handled again.
        this.intent = intent
        // Tracking fires only when both the title and body extras are present.
        handleBotdNotificationTracking(intent)
        handleSharingAndDeepLinks()
    }

    private fun handleSharingAndDeepLinks() {
        // The share helper always runs first. The deep link helper runs only when the intent was
        // not handled as a share.
        val isShared = soundIdExternalFileShareHelper.handleIntent(intent)
        if (isShared || soundIdDeepLinkHelper.handleIntent(intent)) {
            // The data is cleared once it is handled, so a later read of this intent does not act
            // on it again.
            intent.data = null
        }
    }

    private fun handleBotdNotificationTracking(intent: Intent?) {
        val title = intent?.getStringExtra("botd_notification_title")
        val text = intent?.getStringExtra("botd_notification_body")
        if (title != null && text != null) {
            AppTracking.onBotdNotificationTapped(title, text)
        }
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        when (item.itemId) {
            getMyBottomNavItemId() -> {
                // Only reselecting this screen's own item is handled; other item ids do nothing.
                IdentifyNavItemReselectHandler.onIdentifyReselected(navController)
            }
        }
    }

    override fun isShowBottomNavBar(): Boolean {
        Timber.v("isShowBottomNavBar(): ${navController.currentDestination}")
        // With no current destination, the decision falls back to the base class.
        return navController.currentDestination
                ?.let { it.id !in HIDE_NAV_BAR }
                ?: super.isShowBottomNavBar()
    }

    /**
     * Both the destination listener and isShowBottomNavBar read this list, so changing it affects
     * both.
     */
    private companion object {
        /** Destinations in which the bottom nav bar should be hidden */
        val HIDE_NAV_BAR = arrayOf(
                R.id.sound_id_onboarding,
                R.id.playbackFragment)
    }
}
