/*
 * Stores the identification flow's location in the shared BirdIdDataManager instance.
 */
package edu.nornedor.birds.merlin.usecase

import com.google.android.gms.maps.model.LatLng
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.BirdIdDataManager

import timber.log.Timber

class SetIdFlowLocationUseCaseImpl : SetIdFlowLocationUseCase {
    override fun setIdFlowLocation(location: MerlinLocation?) {
        Timber.v("setIdFlowLocation(): $location")

        val instance = BirdIdDataManager.getInstance()
        // A null location clears both coordinates and city instead of leaving the old values.
        instance.coordinates = location?.let {
            LatLng(it.lat, it.lng)
        }
        instance.city = location?.name
    }
}
