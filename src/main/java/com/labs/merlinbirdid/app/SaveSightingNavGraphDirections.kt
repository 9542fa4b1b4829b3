/*
 * Builds the NavDirections for the save-sighting graph's three actions. Callers use only the
 * companion factories, which hide the private data classes. Each instance pairs a fixed action id
 * with an arguments Bundle, and that Bundle is built again each time it is read.
 */
package com.labs.merlinbirdid.app

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation

import java.io.Serializable

class SaveSightingNavGraphDirections private constructor() {
  private data class GotoChooseLocation(
    val speciesCode: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.goto_choose_location

    /**
     * Each read makes a new Bundle, so changes a caller makes to it never reach later reads; the
     * key "speciesCode" is the name the receiving destination reads the value under.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("speciesCode", this.speciesCode)
      return result
    }
  }

  private data class GotoSaveSuccess(
    val confirmation: SaveConfirmation
  ) : NavDirections {
    override val actionId: Int get() = R.id.goto_save_success

    override val arguments: Bundle get() {
      val result = Bundle()
      // The check is on the SaveConfirmation class, not on the instance, so every call takes the
      // same branch; if the type is both Parcelable and Serializable, Parcelable wins.
      if (Parcelable::class.java.isAssignableFrom(SaveConfirmation::class.java)) {
        result.putParcelable("confirmation", this.confirmation as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SaveConfirmation::class.java)) {
        result.putSerializable("confirmation", this.confirmation as Serializable)
      } else {
        // The exception is thrown only when arguments is read, not when the action is created, and
        // only if SaveConfirmation is neither Parcelable nor Serializable.
        throw UnsupportedOperationException(SaveConfirmation::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun gotoChooseLocation(speciesCode: String): NavDirections = GotoChooseLocation(speciesCode)

    /**
     * This action passes no arguments, so it needs no data class, only the action id.
     */
    fun gotoAcountInterstitial(): NavDirections = ActionOnlyNavDirections(R.id.goto_acount_interstitial)

    fun gotoSaveSuccess(confirmation: SaveConfirmation): NavDirections = GotoSaveSuccess(confirmation)
  }
}
