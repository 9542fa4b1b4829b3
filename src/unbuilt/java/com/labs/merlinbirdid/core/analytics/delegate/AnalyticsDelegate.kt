/*
 * Defines the contract each analytics backend implements, with one method per call that Analytics
 * forwards. It also carries a shared helper that turns event parameters into an Android Bundle.
 * Because toBundle is a member extension, it can only be called inside an implementing class.
 * FirebaseAnalyticsDelegate uses it there to build logEvent payloads.
 */
package com.labs.merlinbirdid.core.analytics.delegate

import android.os.Bundle

import com.labs.merlinbirdid.core.analytics.Event
import com.labs.merlinbirdid.core.data.EbirdInfo
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

interface AnalyticsDelegate {

  fun logEvent(event: Event)

  /**
   * Pairs the event with a readable message. Only events whose error is set reach implementations
   * through Analytics.
   */
  fun logError(event: Event, errorMessage: String)

  fun logCurrentUser(username: String?)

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

  // Integral values are stored as longs, floating-point values as doubles, anything else as text.
  fun Map<String, Any>.toBundle(): Bundle {
    val result = Bundle()
    forEach {
      // Example: count to 3, ratio to 0.5f and id to 'x' become putLong(count, 3),
      // putDouble(ratio, 0.5) and putString(id, "x"). Short and Byte are not matched as numbers
      // and fall to the text branch.
      when (it.value) {
        is Int,
        is Long -> result.putLong(it.key, (it.value as Number).toLong())
        is Float,
        is Double -> result.putDouble(it.key, (it.value as Number).toDouble())
        else -> result.putString(it.key, it.value?.toString().orEmpty())
      }
    }
    return result
  }
}
