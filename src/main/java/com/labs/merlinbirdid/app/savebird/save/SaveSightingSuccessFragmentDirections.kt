/*
 * Provides the navigation actions for the save-success screen. Each function passes its arguments
 * unchanged to the matching SaveSightingNavGraphDirections action, so all three destinations come
 * from the shared save-sighting graph.
 */
package com.labs.merlinbirdid.app.savebird.save

import androidx.navigation.NavDirections

import com.labs.merlinbirdid.app.SaveSightingNavGraphDirections
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation

/**
 * The constructor is private, so callers use only the companion functions and no instance is ever
 * created.
 */
class SaveSightingSuccessFragmentDirections private constructor() {
    companion object {
        fun gotoChooseLocation(speciesCode: String): NavDirections {
            return SaveSightingNavGraphDirections.gotoChooseLocation(speciesCode)
        }

        fun gotoAcountInterstitial(): NavDirections {
            return SaveSightingNavGraphDirections.gotoAcountInterstitial()
        }

        fun gotoSaveSuccess(confirmation: SaveConfirmation): NavDirections {
            return SaveSightingNavGraphDirections.gotoSaveSuccess(confirmation)
        }
    }
}
