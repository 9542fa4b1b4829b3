/*
 * Writes any received throwable, with its stack trace, to the error log via Timber.
 */
package com.labs.merlinbirdid.soundid.playback

import timber.log.Timber

internal class RecalculateIdResultsErrorLogger(private val forest: Timber.Forest) : (Throwable) -> Unit {
  override fun invoke(it: Throwable) = forest.e(it)
}
