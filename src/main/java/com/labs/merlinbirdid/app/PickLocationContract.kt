/*
 * Launches the location picker activity with an optional starting Location and turns the Address
 * it returns into a MerlinLocation. A cancelled result, or one with no address, yields null.
 */
package com.labs.merlinbirdid.app

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location
import androidx.activity.result.contract.ActivityResultContract
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsOptionsLocationPickerActivity
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.toMerlinLocationName

@Deprecated("Use SelectLocationContract")
class PickLocationContract : ActivityResultContract<Location?, MerlinLocation?>() {
    override fun createIntent(context: Context, input: Location?): Intent {
        return Intent(context, ExploreBirdsOptionsLocationPickerActivity::class.java).apply {
            // A null input is still stored under the key, so the picker gets no starting location.
            putExtra("withLocation", input)
        }
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): MerlinLocation? {
        // Cancellation or a missing result intent both map to null instead of an error.
        if (resultCode != RESULT_OK || intent == null) {
            return null
        }

        // A result intent without a "selectedLocation" Address also yields null.
        return intent.getParcelableExtra<Address>("selectedLocation")?.let { address ->
            MerlinLocation(
                address.toMerlinLocationName(),
                address.latitude,
                address.longitude,
            )
        }
    }
}
