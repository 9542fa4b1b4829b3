/*
 * Launches the map picker screen and reads back its answer. createIntent copies the optional Input
 * into intent extras, converting the starting Location to a LatLng. parseResult turns the returned
 * result code and Address extra into a Result.
 */
package edu.nornedor.birds.merlin.location.ui.mappicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location

import androidx.activity.result.contract.ActivityResultContract

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.LocationUtil

import java.io.Serializable

class MapPickerContract : ActivityResultContract<MapPickerContract.Input?, MapPickerContract.Result>() {

    override fun createIntent(context: Context, input: Input?): Intent {
        return Intent(context, MapPickerActivity::class.java).apply {
            // With null input the intent carries no extras.
            input?.let {
                putExtra("initialLocation", it.initialLocation?.toLatLng())
                putExtra("title", it.title)
                // Cast to Serializable? so that a null Boolean still matches a putExtra overload.
                putExtra("zoomToInitialLocation", it.zoomToInitialLocation as Serializable?)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result {
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // RESULT_OK without an Address extra still counts as success, with a null
                // location.
                val result: Address? = intent?.getParcelableExtra("selectedLocation")
                val location = if (result != null) {
                    // LocationUtil builds the name from the whole Address, and the coordinates are
                    // copied directly.
                    MerlinLocation(
                        LocationUtil.getLocationName(result),
                        result.latitude,
                        result.longitude
                    )
                } else {
                    null
                }
                Result.Success(location)
            }
            // RESULT_FIRST_USER is read as Finish, while RESULT_CANCELED and any other code become
            // Cancelled.
            Activity.RESULT_FIRST_USER -> Result.Finish
            else -> Result.Cancelled
        }
    }

    private fun Location.toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }

    data class Input(
        val initialLocation: Location? = null,
        val title: String? = null,
        val zoomToInitialLocation: Boolean? = false
    )

    sealed class Result {
        object Finish : Result()
        object Cancelled : Result()
        data class Success(val location: MerlinLocation? = null) : Result()
    }
}
