package com.labs.merlinbirdid.soundid.live

import timber.log.Timber

/**
 * Error consumer that only logs the throwable through Timber, at error level.
 */
class LogError : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    Timber.e(error)
  }
}
