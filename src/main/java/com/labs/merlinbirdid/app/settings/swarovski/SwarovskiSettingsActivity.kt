/*
 * Hosts a navigation graph for two device settings screens and decides which one to show. Intents
 * from DeepLinkIntents carry an action and an optional device id. Both onCreate and onNewIntent
 * route through initiate, which goes straight to the DG or Falke screen for a known action. Any
 * other action asks the view model for the device state and makes the matching fragment the
 * graph's start destination. navController and navGraph are set in onCreate, so every routing call
 * must come after it.
 */
package com.labs.merlinbirdid.app.settings.swarovski

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.SwaroSettingsNavDirections
import edu.nornedor.birds.merlin.nav.BaseBottomNavBarActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SwarovskiSettingsActivity : BaseBottomNavBarActivity() {

  object DeepLinkIntents {

    // @JvmStatic simulates static methods (calling ClassName.methodName() instead of ClassName.Companion.methodName())
    @JvmStatic
    fun intentActivateWithDeviceId(context: Context, extras: Bundle): Intent {
      Timber.v("intentActivateWithDeviceId(): $extras")
      // The deviceType extra is lowercased before matching, so "DG" and "dg" both give
      // ACTION_ACTIVATE_DG. A missing or unmatched type gives an empty action, which initiate
      // treats as unknown and sends to setInitialDestination.
      val action = when (extras.getString(DEEP_LINK_DEVICE_PARAM)?.lowercase()) {
        DEVICE_NAME_DG    -> ACTION_ACTIVATE_DG
        DEVICE_NAME_FALKE -> ACTION_ACTIVATE_FALKE
        else              -> ""
      }
      return getIntent(context).setAction(action).apply {
        // The id is copied under the same deviceName key that initiate later reads for
        // activateFalke. When it is absent, no extra is set and activateFalke passes an empty
        // string.
        extras.getString(DEEP_LINK_DEVICE_ID_PARAM)?.let { deviceId ->
          putExtra(DEEP_LINK_DEVICE_ID_PARAM, deviceId)
        }
      }
    }

    @JvmStatic
    fun intentOverview(context: Context, extras: Bundle): Intent {
      // extras are not used; this always opens SwarovskiSettingsActivity
      return getIntent(context)
    }
  }

  private val settingsViewModel: SwarovskiSettingsViewModel by viewModel()
  private val disposables: CompositeDisposable = CompositeDisposable()

  private lateinit var navController: NavController
  private lateinit var navGraph: NavGraph

  override fun getLayout(): Int = R.layout.activity_swarovski_settings

  override fun getMyBottomNavItemId(): Int = R.id.navigation_settings

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val navHostFragment =
      supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    navController = navHostFragment.navController
    navGraph = navController.navInflater.inflate(R.navigation.swarovski_settings_nav_graph)
    Timber.v("onCreate(): ${intent?.action}")

    setupToolbar()
    initiate()
  }

  private fun initiate() {
    when (intent?.action) {
      ACTION_ACTIVATE_DG     -> activateDg()
      ACTION_ACTIVATE_FALKE  -> activateFalke(intent?.getStringExtra(DEEP_LINK_DEVICE_ID_PARAM))
      else ->
        // A null, empty or unknown action opens the initial destination
        setInitialDestination()
    }
  }

  // Navigate to the Falke settings, passing deviceId
  private fun activateFalke(deviceId: String?) {
    Timber.v("activateFalke(): $deviceId")
    val directions = SwaroSettingsNavDirections.activateFalke()
    directions.run {
      setDeviceId(deviceId ?: "")
    }
    navController.navigate(directions)
  }

  // Navigate to the DG settings
  private fun activateDg() {
    Timber.v("activateDg()")
    val directions = SwaroSettingsNavDirections.activateDg()
    navController.navigate(directions)
  }

  override fun onNewIntent(intent: Intent) {
    Timber.v("onNewIntent(): $intent")
    super.onNewIntent(intent)
    // The stored intent must be replaced because initiate reads this.intent. Without this, a
    // reused activity would route by its first intent's action.
    this.intent = intent
    initiate()
  }

  private fun setInitialDestination() {
    // Only a success value routes; an error is just logged and the graph stays unset. The result
    // is observed on the main thread because it changes the navigation graph. Adding the
    // subscription to disposables lets onDestroy drop a pending callback.
    settingsViewModel.getDeviceState()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onError = Timber::e, onSuccess = this::onDeviceStateReceived)
      .addTo(disposables)
  }

  private fun onDeviceStateReceived(state: SwarovskiSettingsViewModel.SwarovskiDeviceState) {
    // The checks run in order, so a state with both flags true opens the DG screen, and a state
    // with neither flag opens the default fragment.
    val destination = when {
      state.isDgActive     -> DESTINATION_DG
      state.isFalkeActive  -> DESTINATION_FALKE
      else                 -> DESTINATION_DEFAULT
    }
    openDestination(destination)
  }

  private fun setupToolbar() {
    findViewById<Toolbar>(R.id.toolbar)?.run {
      setSupportActionBar(this)
      supportActionBar?.let {
        it.title = getString(R.string.swarovski_optik)
        it.setHomeAsUpIndicator(R.drawable.lichen_ic_arrow_left)
        it.setHomeButtonEnabled(true)
        it.setDisplayHomeAsUpEnabled(true)
      }
    }
  }

  private fun openDestination(destination: Int) {
    // The start destination has to be set before the graph is assigned, since assigning it shows
    // that start destination.
    navGraph.setStartDestination(destination)
    navController.graph = navGraph
  }

  override fun onSupportNavigateUp(): Boolean {
    // Falls back to the base handling when the controller has no destination to go up to.
    return navController.navigateUp() || super.onSupportNavigateUp()
  }

  override fun onDestroy() {
    Timber.v("onDestroy()")
    // Clearing here stops a device-state result from reaching openDestination after the activity
    // is gone.
    disposables.clear()
    super.onDestroy()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when {
      // The toolbar's home arrow, enabled in setupToolbar, acts as a back press rather than an up
      // navigation.
      item.itemId == android.R.id.home -> {
        this.onBackPressed()
        true
      }
      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  companion object {

    @JvmStatic
    fun getIntent(context: Context): Intent {
      return Intent(context, SwarovskiSettingsActivity::class.java)
    }

    // nav controller actions
    private const val ACTION_ACTIVATE_FALKE = "activateFalke"
    private const val ACTION_ACTIVATE_DG = "activateDg"

    // deep link params
    private const val DEEP_LINK_DEVICE_PARAM = "deviceType"
    private const val DEEP_LINK_DEVICE_ID_PARAM = "deviceName"
    private const val DEVICE_NAME_FALKE = "ax_visio"
    private const val DEVICE_NAME_DG = "dg"

    // destinations
    private val DESTINATION_DG = R.id.dgSettingsFragment
    private val DESTINATION_FALKE = R.id.falkeSettingsFragment
    private val DESTINATION_DEFAULT = R.id.defaultFragment
  }
}
