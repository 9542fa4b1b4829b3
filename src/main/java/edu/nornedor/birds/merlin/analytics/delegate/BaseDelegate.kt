/*
 * Gives subclasses no-op defaults for the user id and three user-property methods, so a backend
 * can leave those unimplemented.
 */
package edu.nornedor.birds.merlin.analytics.delegate

import android.content.Context

abstract class BaseDelegate(private val context: Context) : AnalyticsDelegate {
  override fun logCurrentUser(username: String?) = Unit
  override fun setLifelistCount(count: Int) = Unit
  override fun setObsCount(count: Int) = Unit
  override fun setPreferredMicrophone(direction: String) = Unit
}
