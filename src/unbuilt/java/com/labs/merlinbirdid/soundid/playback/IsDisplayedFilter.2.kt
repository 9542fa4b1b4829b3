/*
 * Stateless predicate that keeps only results whose isDisplayed flag is true.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult

internal object IsDisplayedFilter : (SoundIdResult) -> Boolean {
  override fun invoke(it: SoundIdResult) = it.isDisplayed
}
