/*
 * Sends analytics to Firebase Analytics. Events become Firebase events with Bundle parameters, and
 * every other call sets either the user id or a named user property. Because Firebase user
 * properties take string values, numbers and booleans are turned into strings first, and location
 * states into fixed labels. Most calls also write a verbose Timber line before sending.
 */
package edu.nornedor.birds.merlin.analytics.delegate

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

import edu.nornedor.birds.merlin.analytics.Event

import timber.log.Timber

class FirebaseAnalyticsDelegate(ctx: Context) : BaseDelegate(ctx) {
  /**
   * This is fetched once, using the Context given to the delegate.
   */
  private val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)

  override fun logEvent(event: Event) {
    Timber.v("logEvent(): $event")
    // Parameters go through toBundle, so their Bundle types follow that helper's rules.
    firebaseAnalytics.logEvent(event.name, event.params.toBundle())
  }

  /**
   * Uses the event name unchanged and sends only two string parameters: the throwable's toString
   * and the message. The event's own params are not included.
   */
  override fun logError(event: Event, errorMessage: String) {
    // This repeats the caller's check, so a direct call with no error also sends nothing.
    if (event.error != null) {
      val eventNameWithError = event.name
      val eventParams = Bundle()
      eventParams.putString("error", event.error.toString())
      eventParams.putString("errorMessage", errorMessage)
      firebaseAnalytics.logEvent(eventNameWithError, eventParams)
    }
  }

  override fun logCurrentUser(username: String?) {
    Timber.v("logCurrentUser(): $username")
    // The username is passed through as is, null included.
    firebaseAnalytics.setUserId(username)
  }

  override fun setLifelistCount(count: Int) {
    Timber.v("setLifelistCount(): $count")
    // A count of 42 is stored as the string "42".
    firebaseAnalytics.setUserProperty("lifelist", count.toString())
  }

  override fun setObsCount(count: Int) {
    Timber.v("setObsCount(): $count")
    firebaseAnalytics.setUserProperty("obsCount", count.toString())
  }

  override fun setPreferredMicrophone(direction: String) {
    Timber.v("setPreferredMicDirection(): $direction")
    firebaseAnalytics.setUserProperty("pref_mic_direction", direction)
  }

  override fun setPhotoIdModelVersion(version: Int) {
    Timber.v("setPhotoIdModelVersion(): $version")
    firebaseAnalytics.setUserProperty("photo_id_model_version", version.toString())
  }

  override fun setSoundIdModelVersion(version: Int) {
    Timber.v("setSoundIdModelVersion(): $version")
    firebaseAnalytics.setUserProperty("sound_id_model_version", version.toString())
  }

  override fun logLocationServicesState(state: LocationServicesState) {
    Timber.v("logLocationServicesState(): $state")
    // Because this is a when expression, it must cover every state, so a new LocationServicesState
    // will not compile until it is given a label here.
    val locationSetting = when (state) {
      LocationServicesState.Disabled -> "disabled"
      LocationServicesState.Enabled -> "enabled"
      LocationServicesState.Unavailable -> "unavailable"
    }
    firebaseAnalytics.setUserProperty("location_setting_system", locationSetting)
  }

  override fun logLocationPermissionsState(state: LocationPermissionsState) {
    Timber.v("logLocationPermissionsState(): $state")
    // Maps the four permission states to labels. For example, GrantedApproximate becomes
    // "approximate" and Unknown becomes "not_determined".
    val locationSetting = when (state) {
      LocationPermissionsState.Unknown -> "not_determined"
      LocationPermissionsState.Denied -> "denied"
      LocationPermissionsState.GrantedPrecise -> "precise"
      LocationPermissionsState.GrantedApproximate -> "approximate"
    }
    firebaseAnalytics.setUserProperty("location_setting_app", locationSetting)
  }

  override fun logEbirdInfo(info: EbirdInfo) {
    // Only isInstalled is recorded, as "Yes" or "No".
    val ebirdAppInstalled = if (info.isInstalled) "Yes" else "No"
    Timber.v("logEbirdInfo(): $ebirdAppInstalled")
    firebaseAnalytics.setUserProperty("eBird_app_installed", ebirdAppInstalled)
  }

  override fun logCommonNameLanguage(locale: String) {
    Timber.v("logCommonNameLanguage(): $locale")
    firebaseAnalytics.setUserProperty("common_names", locale)
  }

  override fun logNotificationToggle(isEnabled: Boolean) {
    Timber.v("logNotificationToggle(): $isEnabled")
    // Booleans become "on" or "off", here and in logBotdNotificationStatus.
    firebaseAnalytics.setUserProperty("notifications_toggle", if (isEnabled) "on" else "off")
  }

  /**
   * This method, logTaxonomyVersion, logBotdNotificationTime and the two species counts write no
   * Timber line before sending.
   */
  override fun logCountInstalledPacks(count: Int) {
    firebaseAnalytics.setUserProperty("count_installed_packs", count.toString())
  }

  override fun logTaxonomyVersion(version: String) {
    firebaseAnalytics.setUserProperty("taxonomy_version", version)
  }

  override fun logBotdNotificationStatus(isEnabled: Boolean) {
    Timber.v("logBotdNotificationStatus(): $isEnabled")
    firebaseAnalytics.setUserProperty("botd_notification", if (isEnabled) "on" else "off")
  }

  /**
   * The time string is stored exactly as given, with no formatting.
   */
  override fun logBotdNotificationTime(time: String) {
    firebaseAnalytics.setUserProperty("botd_notification_time", time)
  }

  override fun logCountInstalledSpecies(count: Int) {
    firebaseAnalytics.setUserProperty("count_installed_species", count.toString())
  }

  override fun logCountCachedSpecies(count: Int) {
    firebaseAnalytics.setUserProperty("count_species_in_cache", count.toString())
  }

}
