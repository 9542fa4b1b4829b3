package edu.nornedor.birds.merlin.analytics.api

import ebird.EbirdInfo

import location.LocationPermissionsState
import location.LocationServicesState

import events.AnalyticsEvent

/**
 * A facade for the analytics layer.
 */
interface AnalyticsFacade {

  /**
   * Logs that [event] occurred.
   */
  fun logEvent(event: AnalyticsEvent)

  /**
   * Logs that [event] encountered an error. The description of the error is [message]
   */
  fun logError(event: AnalyticsEvent, message: String)

  /**
   * Logs the current user.
   */
  fun logCurrentUser(username: String)

  /**
   * Logs the state of location services.
   */
  fun logLocationServicesState(state: LocationServicesState)

  /**
   * Logs the state of location permissions.
   */
  fun logLocationPermissionsState(state: LocationPermissionsState)

  /**
   * Logs the language of the common name.
   */
  fun logCommonNameLanguage(locale: String)

  /**
   * Logs the number of species packs installed.
   */
  fun logCountInstalledPacks(count: Int)

  /**
   * Logs the number of species installed.
   */
  fun logCountInstalledSpecies(count: Int)

  /**
   * Logs the number of cached species.
   */
  fun logCountCachedSpecies(count: Int)

  /**
   * Logs the version of the taxonomy
   */
  fun logTaxonomyVersion(version: String)

  /**
   * Logs the status of bird of the day notifications.
   */
  fun logBotdNotificationStatus(isEnabled: Boolean)

  /**
   * Logs the time of bird of the day notifications.
   */
  fun logBotdNotificationTime(time: String)

  /**
   * Logs whether notifications are broadly enabled or disabled
   */
  fun logNotificationToggle(isEnabled: Boolean)

  /**
   * Logs the eBird info of the user.
   */
  fun logEbirdInfo(info: EbirdInfo)

  /**
   * Sets the preferred microphone.
   */
  fun setPreferredMicrophone(direction: String)

  /**
   * Logs the version of the Sound ID Model being used
   */
  fun setSoundIdModelVersion(version: Int)

  /**
   * Logs the version of the Photo ID Model being used
   */
  fun setPhotoIdModelVersion(version: Int)

  /**
   * Logs the number of records in the user's lifelist
   */
  fun setLifelistCount(count: Int)

  /**
   * Logs the number of records in the user's observations
   */
  fun setObsCount(count: Int)

}
