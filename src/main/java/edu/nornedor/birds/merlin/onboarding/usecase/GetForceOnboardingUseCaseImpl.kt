/*
 * Reads the developer-only force-onboarding flag from the app's default shared preferences, using
 * a string resource as the key and returning false when the flag was never set.
 */
package edu.nornedor.birds.merlin.onboarding.usecase

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.labs.merlinbirdid.app.R

class GetForceOnboardingUseCaseImpl(private val context: Context) : GetForceOnboardingUseCase {

  private val prefs: SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(context)
  }

  override fun getForceOnboarding(): Boolean {
    val force = context.getString(R.string.preference_dev_force_onboarding)
    return prefs.getBoolean(force, false)
  }
}
