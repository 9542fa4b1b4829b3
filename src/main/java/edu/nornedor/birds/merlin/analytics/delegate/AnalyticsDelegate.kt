/*
 * Defines the contract each analytics backend implements: event and error logging, a user id, and
 * one call per user property. It also provides a shared helper that turns event parameters into an
 * Android Bundle.
 */
package edu.nornedor.birds.merlin.analytics.delegate

import android.os.Bundle

import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

import edu.nornedor.birds.merlin.analytics.Event

interface AnalyticsDelegate {

  /**
   * Int and Long become long entries, Float and Double become double entries, and anything else is
   * stored as its string. So mapOf("n" to 3, "r" to 2.5f, "ok" to true) yields n=3L, r=2.5 and
   * ok="true".
   */
  fun Map<String, Any>.toBundle(): Bundle {
    val params = Bundle()
    forEach {
      when (val value = it.value) {
        is Long, is Int -> params.putLong(it.key, (value as Number).toLong())
        is Double, is Float -> params.putDouble(it.key, (value as Number).toDouble())
        else -> params.putString(it.key, value?.toString() ?: "")
      }
    }
    return params
  }

  // Events
  fun logCurrentUser(username: String?)
  fun logEvent(event: Event)
  fun logError(event: Event, errorMessage: String)

  // User Properties
  fun setLifelistCount(count: Int)
  fun setObsCount(count: Int)
  fun setPreferredMicrophone(direction: String)
  fun setPhotoIdModelVersion(version: Int)
  fun setSoundIdModelVersion(version: Int)
  fun logLocationServicesState(state: LocationServicesState)
  fun logLocationPermissionsState(state: LocationPermissionsState)
  fun logEbirdInfo(info: EbirdInfo)
  fun logCommonNameLanguage(locale: String)
  fun logNotificationToggle(isEnabled: Boolean)
  fun logCountInstalledPacks(count: Int)
  fun logTaxonomyVersion(version: String)
  fun logBotdNotificationStatus(isEnabled: Boolean)
  fun logBotdNotificationTime(time: String)
  fun logCountInstalledSpecies(count: Int)
  fun logCountCachedSpecies(count: Int)
}
