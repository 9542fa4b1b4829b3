/*
 * Sends analytics to Firebase. Events go out as logged events with Bundle parameters, and most
 * other calls become user properties under fixed names, with enums, booleans and numbers turned to
 * strings first. Each call goes straight to the FirebaseAnalytics instance, most of them after a
 * verbose Timber log line. All four BaseDelegate defaults are overridden, so those empty bodies
 * never run for this class.
 */
package com.labs.merlinbirdid.core.analytics.delegate

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.labs.merlinbirdid.core.analytics.Event
import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

import timber.log.Timber

class FirebaseAnalyticsDelegate(ctx: Context) : BaseDelegate(ctx) {
  /**
   * getInstance returns Firebase's shared analytics object for the app, fetched once per delegate.
   */
  private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(ctx)

  override fun logEvent(event: Event) {
    Timber.v("logEvent(): $event")
    // The parameters go through toBundle, so Int and Long reach Firebase as longs and Float and
    // Double as doubles.
    firebaseAnalytics.logEvent(event.name, event.params.toBundle())
  }

  override fun logError(event: Event, errorMessage: String) {
    // An event with no error logs nothing. Otherwise the event name is reused, but its params are
    // replaced by the error's toString and the message.
    event.error?.let { error ->
      firebaseAnalytics.logEvent(
          event.name,
          Bundle().apply {
            putString("error", error.toString())
            putString("errorMessage", errorMessage)
          },
      )
    }
  }

  override fun logCurrentUser(username: String?) {
    Timber.v("logCurrentUser(): $username")
    // A null username clears the user ID in Firebase.
    firebaseAnalytics.setUserId(username)
  }

  override fun setLifelistCount(count: Int) {
    Timber.v("setLifelistCount(): $count")
    // User properties take strings only, so counts are sent as text; for example, 120 becomes
    // "120".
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
    // This when has no else branch, so adding a LocationServicesState value stops compilation
    // until it is mapped here.
    firebaseAnalytics.setUserProperty(
        "location_setting_system",
        when (state) {
          LocationServicesState.Disabled -> "disabled"
          LocationServicesState.Enabled -> "enabled"
          LocationServicesState.Unavailable -> "unavailable"
        },
    )
  }

  override fun logLocationPermissionsState(state: LocationPermissionsState) {
    Timber.v("logLocationPermissionsState(): $state")
    firebaseAnalytics.setUserProperty(
        "location_setting_app",
        when (state) {
          LocationPermissionsState.Denied -> "denied"
          LocationPermissionsState.GrantedApproximate -> "approximate"
          LocationPermissionsState.GrantedPrecise -> "precise"
          // Unknown is reported under a different label, not_determined, rather than its own name.
          LocationPermissionsState.Unknown -> "not_determined"
        },
    )
  }

  override fun logEbirdInfo(info: EbirdInfo) {
    // Installation is stored as Yes or No, unlike the on and off used for toggles below.
    val isInstalled = if (info.isInstalled) "Yes" else "No"
    Timber.v("logEbirdInfo(): $isInstalled")
    firebaseAnalytics.setUserProperty("eBird_app_installed", isInstalled)
  }

  override fun logCommonNameLanguage(locale: String) {
    Timber.v("logCommonNameLanguage(): $locale")
    firebaseAnalytics.setUserProperty("common_names", locale)
  }

  override fun logNotificationToggle(isEnabled: Boolean) {
    Timber.v("logNotificationToggle(): $isEnabled")
    firebaseAnalytics.setUserProperty("notifications_toggle", if (isEnabled) "on" else "off")
  }

  override fun logCountInstalledPacks(count: Int) {
    // This call and the ones below it without a Timber line reach Firebase without logging.
    firebaseAnalytics.setUserProperty("count_installed_packs", count.toString())
  }

  override fun logTaxonomyVersion(version: String) {
    firebaseAnalytics.setUserProperty("taxonomy_version", version)
  }

  override fun logBotdNotificationStatus(isEnabled: Boolean) {
    Timber.v("logBotdNotificationStatus(): $isEnabled")
    firebaseAnalytics.setUserProperty("botd_notification", if (isEnabled) "on" else "off")
  }

  override fun logBotdNotificationTime(time: String) {
    firebaseAnalytics.setUserProperty("botd_notification_time", time)
  }
}
