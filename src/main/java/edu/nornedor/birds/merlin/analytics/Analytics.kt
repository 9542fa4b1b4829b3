/*
 * Fans analytics calls out to a fixed list of delegates, through one process-wide instance that is
 * built lazily from the first Context given to getInstance. Each public method passes its
 * arguments unchanged to every delegate, in list order. The one exception is logError, which drops
 * the call when the event carries no error. Events go through logEvent and logError, while the set
 * and log methods for counts, versions and settings record user properties. The list holds only
 * the Firebase delegate, so adding a backend means adding it there.
 */
package edu.nornedor.birds.merlin.analytics

import android.content.Context

import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

import edu.nornedor.birds.merlin.analytics.delegate.AnalyticsDelegate
import edu.nornedor.birds.merlin.analytics.delegate.FirebaseAnalyticsDelegate

/**
 * The entry point for logging analytics events and data.
 */
class Analytics private constructor(
  context: Context
) {

  /**
   * Because there is only one Analytics instance, each delegate here is created at most once per
   * process, on the first getInstance call.
   */
  private val delegates: List<AnalyticsDelegate> = listOf(
    FirebaseAnalyticsDelegate(context),
  )

  fun logCurrentUser(username: String?) {
    delegates.forEach { it.logCurrentUser(username) }
  }

  fun logEvent(event: Event) {
    delegates.forEach { it.logEvent(event) }
  }

  fun logError(event: Event, message: String) {
    // Filtering here means delegates only see errors that have a throwable. For example,
    // Event("x", emptyMap()) with no error reaches no delegate, whatever the message.
    if (event.error != null)
      delegates.forEach { it.logError(event, message) }
  }

  fun setLifelistCount(count: Int) {
    delegates.forEach { it.setLifelistCount(count) }
  }

  fun setObsCount(count: Int) {
    delegates.forEach { it.setObsCount(count) }
  }

  fun setPreferredMicrophone(direction: String) {
    delegates.forEach { it.setPreferredMicrophone(direction) }
  }

  fun setPhotoIdModelVersion(version: Int) {
    delegates.forEach { it.setPhotoIdModelVersion(version) }
  }

  fun setSoundIdModelVersion(version: Int) {
    delegates.forEach { it.setSoundIdModelVersion(version) }
  }

  fun logLocationServicesState(state: LocationServicesState) {
    delegates.forEach { it.logLocationServicesState(state) }
  }

  fun logLocationPermissionsState(state: LocationPermissionsState) {
    delegates.forEach { it.logLocationPermissionsState(state) }
  }

  fun logEbirdInfo(info: EbirdInfo) {
    delegates.forEach { it.logEbirdInfo(info) }
  }

  fun logCommonNameLanguage(locale: String) {
    delegates.forEach { it.logCommonNameLanguage(locale) }
  }

  fun logNotificationToggle(isEnabled: Boolean) {
    delegates.forEach { it.logNotificationToggle(isEnabled) }
  }

  fun logCountInstalledPacks(count: Int) {
    delegates.forEach { it.logCountInstalledPacks(count) }
  }

  fun logTaxonomyVersion(version: String) {
    delegates.forEach { it.logTaxonomyVersion(version) }
  }

  fun logBotdNotificationStatus(isEnabled: Boolean) {
    delegates.forEach { it.logBotdNotificationStatus(isEnabled) }
  }

  fun logBotdNotificationTime(time: String) {
    delegates.forEach { it.logBotdNotificationTime(time) }
  }

  fun logCountInstalledSpecies(count: Int) {
    delegates.forEach { it.logCountInstalledSpecies(count) }
  }

  fun logCountCachedSpecies(count: Int) {
    delegates.forEach { it.logCountCachedSpecies(count) }
  }

  companion object {
    @Volatile
    private var instance: Analytics? = null

    /**
     * This is double-checked locking. The volatile read skips the lock once the instance is set,
     * and the second check inside synchronized stops two threads from both building one. Any
     * Context passed after the first successful call is ignored.
     */
    fun getInstance(context: Context) =
      instance ?: synchronized(this) {
        instance ?: Analytics(context).also { instance = it }
      }
  }
}
