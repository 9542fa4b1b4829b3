/*
 * Hosts the location chooser in Compose, titled by the "title" extra or a default string. If
 * location permission is already held, the view model is told before content is set. The screen
 * gets setResult and finish to report a choice or cancel.
 */
package edu.nornedor.birds.merlin.location.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ap.LocationPermissionChecker
import com.labs.merlinbirdid.app.R
import f10.SelectLocationScreen
import f10.SelectLocationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity for location selection.
 */
class SelectLocationActivity : ComponentActivity() {

  private val viewModel: SelectLocationViewModel by viewModel()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val screenTitle = intent.getStringExtra("title") ?: getString(R.string.choose_location)

    if (LocationPermissionChecker.hasLocationPermission(this)) {
      viewModel.onLocationPermissionGranted()
    }

    setContent {
      SelectLocationScreen(
        setResultCallback = ::setResult,
        finishCallback = ::finish,
        onCancel = ::finish,
        screenTitle = screenTitle
      )
    }
  }
}
