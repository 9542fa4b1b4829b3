/*
 * Gives this screen's code access to three navigation actions by forwarding each call to the
 * matching factory in SaveSightingNavGraphDirections. The actions therefore share one set of
 * action ids and argument bundles.
 */
package com.labs.merlinbirdid.app

import androidx.navigation.NavDirections

import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation

class AccountInterstitialFragmentDirections private constructor() {
  companion object {
    fun gotoChooseLocation(speciesCode: String): NavDirections = SaveSightingNavGraphDirections.gotoChooseLocation(speciesCode)

    fun gotoAcountInterstitial(): NavDirections = SaveSightingNavGraphDirections.gotoAcountInterstitial()

    fun gotoSaveSuccess(confirmation: SaveConfirmation): NavDirections = SaveSightingNavGraphDirections.gotoSaveSuccess(confirmation)
  }
}
