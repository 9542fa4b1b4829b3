/*
 * Stores the onboarding flag as a boolean in shared preferences so it persists across launches; it
 * reads false until first set.
 */
package edu.nornedor.birds.merlin.usecase.onboarding

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.labs.merlinbirdid.util.Utilities

class ShowOnBoardingUseCaseImpl(context: Context) : ShowOnBoardingUseCase {

  private companion object {
    //preference key of the flag that records that the app onboarding has been displayed.
    @Deprecated("")
    const val PREF_KEY_ONBOARDING_DISPLAYED = "onboarding_displayed"
  }

  private val prefs: SharedPreferences = Utilities.getPrefs(context)
  override var appOnBoardingAlreadyDisplayed
    get() = prefs.getBoolean(
      PREF_KEY_ONBOARDING_DISPLAYED,
      false
    )
    set(value) {
      // edit defaults to apply(), so the write reaches memory at once and disk later.
      prefs.edit {
        putBoolean(
          PREF_KEY_ONBOARDING_DISPLAYED,
          value
        )
      }
    }
}
