/*
 * Gives delegates empty defaults for the user and count setters, so a subclass overrides only what
 * its backend records.
 */
package com.labs.merlinbirdid.core.analytics.delegate

import android.content.Context

abstract class BaseDelegate(private val context: Context) : AnalyticsDelegate {

  override fun logCurrentUser(username: String?) {}

  override fun setLifelistCount(count: Int) {}

  override fun setObsCount(count: Int) {}

  override fun setPreferredMicrophone(direction: String) {}
}
