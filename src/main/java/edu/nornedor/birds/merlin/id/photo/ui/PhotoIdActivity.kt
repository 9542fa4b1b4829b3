/*
 * Hosts the photo identification screens in a navigation graph and hands the image to identify to
 * PhotoIdViewModel. onCreate wires the toolbar, menu and NavController, then starts a flow from
 * the launching intent's extras. onResume checks whether the current intent is an image share; if
 * so it copies the shared Uri into the image extra, restarts the flow and strips the share
 * markers. onNewIntent only swaps the stored intent, so a new share is picked up on the following
 * onResume.
 */
package edu.nornedor.birds.merlin.id.photo.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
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
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PhotoIdActivity: BaseBottomNavBarActivity() {

    /**
     * Resolved through Koin and registered as a lifecycle observer in onCreate, so it also
     * receives this activity's lifecycle events.
     */
    private val photoIdViewModel : PhotoIdViewModel by viewModel()
    private lateinit var navController: NavController
    /**
     * Makes cropFragment a top-level destination, so the toolbar shows no Up arrow there.
     */
    private val appBarConfiguration = AppBarConfiguration(
        setOf( R.id.cropFragment),
        fallbackOnNavigateUpListener = { false }
    )

    override fun getLayout(): Int {
        return R.layout.activity_photo_id
    }

    override fun getMyBottomNavItemId(): Int {
        return R.id.navigation_identify
    }

    // bottom nav is hidden on this screen
    override fun isShowBottomNavBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        Timber.v("onCreate()")
        super.onCreate(savedInstanceState)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_activity_photo_id) as NavHostFragment
        // The action bar must be set before setupActionBarWithNavController, which updates that
        // action bar's title and Up button.
        setSupportActionBar(toolbar)
        setupMenu()
        navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(::onDestinationChanged)

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        lifecycle.addObserver(photoIdViewModel)

        selectPhotoIdFlow()
    }

    // select photoId flow based on flow source
    private fun selectPhotoIdFlow() {

        // Runs on every selection, including the re-selection after a share in onResume, so the
        // earlier flow is cleared before a new one starts.
        photoIdViewModel.clearFlows()

        // The DG source is passed imageUri even when it is null; otherwise a null Uri starts no
        // flow at all.
        if (isPickFromDg) {
            photoIdViewModel.startSwarovskiDgFlow(imageUri)
        } else {
            imageUri?.let {
                Timber.v("selectPhotoIdFlow(): $it")
                photoIdViewModel.startPhotoIdFlow(it)
            }
        }
    }

    override fun onResume() {
        Timber.v("onResume()")
        super.onResume()

        handleExternalImageShare()
    }

    // keep the latest intent so that onResume handles it
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Timber.v("onNewIntent(): $intent")
        setIntent(intent)
    }

    private fun handleExternalImageShare() {

        intent?.let { intent ->
            if (isExternalImageShare(intent)) {
                // If EXTRA_STREAM is missing or is not a Uri, nothing happens and the action is
                // kept, so each later resume checks this intent again.
                getExternalImageUri(intent)?.let { uri ->
                    // pass the shared image on as the image uri extra
                    intent.putExtra(EXTRA_IMAGE_URI, uri)

                    selectPhotoIdFlow()

                    // clear action and type so the share is not handled again
                    clearExternalImageShareData(intent)
                }
            }
        }
    }

    private fun clearExternalImageShareData(intent : Intent)  : Intent {
        intent.apply {
            action = null
            type = null
        }
        return intent
    }

    private fun getExternalImageUri(intent: Intent) : Uri? {
        // On API 33 and above the type-checked getter is used; older releases read an untyped
        // Parcelable and safe-cast it, which yields null for a non-Uri value.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra(
                    Intent.EXTRA_STREAM,
                    Uri::class.java
                )
            else
                intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
    }

    private fun isExternalImageShare(intent: Intent) : Boolean {
        // For example, type "image/jpeg" with ACTION_SEND matches, while "video/mp4" or a null
        // type does not.
        return intent.action == Intent.ACTION_SEND && intent.type?.startsWith("image/") == true
    }

    // hide toolbar on the progress screen
    private fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments : Bundle?) {
        if (destination.id == R.id.progressFragment) {
            hideToolbar()
        } else {
            showToolbar()
        }
    }

    private fun setupMenu() {
        // Add menu items and handle the onClick via the callback
        addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.photo_id_menu, menu)
            }

            // Returns true only for the close item, which ends the activity; other items are left
            // for other handlers.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
                when (menuItem.itemId) {
                    R.id.close -> {
                        onClose()
                        true
                    }
                    else -> false
                }

            override fun onPrepareMenu(menu: Menu) {

            }
        })
    }

    private fun onClose() {
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false when there is nothing to go up to, and then a normal back press
        // is sent instead. True is returned in both cases.
        if (!navController.navigateUp()) {
            onBackPressedDispatcher.onBackPressed()
        }
        return true
    }

    /**
     * Read from the current intent on every access, so the Uri placed by handleExternalImageShare
     * is visible to the following selectPhotoIdFlow call.
     */
    private val imageUri: Uri?
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)  intent?.getParcelableExtra(EXTRA_IMAGE_URI, Uri::class.java) else intent?.getParcelableExtra<Uri>(EXTRA_IMAGE_URI)
    private val toolbar: Toolbar
        get() = findViewById(R.id.toolbar)
    private val source: String?
        get() = intent?.getStringExtra(EXTRA_SOURCE)
    /**
     * True only when the source extra equals EXTRA_SOURCE_DG; a missing extra gives null and
     * selects the image Uri flow.
     */
    private val isPickFromDg: Boolean
        get() = source == EXTRA_SOURCE_DG

    companion object {
        // intent extra keys
        const val EXTRA_IMAGE_URI = "imageUri"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_SOURCE_DG = "dG"
    }

}
