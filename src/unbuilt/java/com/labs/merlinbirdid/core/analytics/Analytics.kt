/*
 * Fans every analytics call out to a fixed list of delegates, which here holds only a
 * Firebase-backed delegate. One shared instance comes from a Context through the companion's
 * SingletonHolder, since the constructor is private. Each method forwards its arguments unchanged
 * to every delegate in list order. logError is the only method that filters: it drops events
 * carrying no error before any delegate sees them.
 */
package com.labs.merlinbirdid.core.analytics

import android.content.Context

import com.labs.merlinbirdid.core.analytics.delegate.AnalyticsDelegate
import com.labs.merlinbirdid.core.analytics.delegate.FirebaseAnalyticsDelegate
import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState
import com.labs.merlinbirdid.core.util.SingletonHolder

class Analytics private constructor(context: Context) {
  /**
   * Any delegate added to this list is reached by every method below, in the order of the list.
   */
  private val delegates: List<AnalyticsDelegate> = listOf(FirebaseAnalyticsDelegate(context))

  fun logCurrentUser(username: String?) {
    delegates.forEach { it.logCurrentUser(username) }
  }

  fun logEvent(event: Event) {
    delegates.forEach { it.logEvent(event) }
  }

  /**
   * Events without an attached Throwable stop here. The Firebase delegate repeats the same check
   * on its side.
   */
  fun logError(event: Event, message: String) {
    if (event.error != null) delegates.forEach { it.logError(event, message) }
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

  /**
   * The private constructor is handed to SingletonHolder as its factory, so instances come from
   * the companion rather than from direct construction.
   */
  companion object : SingletonHolder<Analytics, Context>(::Analytics)
}
