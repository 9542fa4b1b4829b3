/*
 * Turns the stored microphone preference into a MicConfig. The stored string is parsed as an
 * integer, and codes 1 to 3 each select a specific MicSource.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.Utilities

import edu.nornedor.birds.merlin.audio.record.GetMicConfigUseCase
import edu.nornedor.birds.merlin.audio.record.mic.MicConfig
import edu.nornedor.birds.merlin.audio.record.mic.MicSource

class GetMicConfigUseCaseImpl(private val context: Context) : GetMicConfigUseCase {

  override fun getMicConfig(): MicConfig {
    val key = context.getString(R.string.preference_microphone)
    val prefs = Utilities.getPrefs(context)
    // A missing or non-numeric value becomes 0: for example, "abc" gives 0 and then
    // MicSource.Default.
    val prefValue = prefs.getString(key, "0")?.toIntOrNull() ?: 0
    return getMicConfig(prefValue)
  }

  /**
   * Any code other than 1, 2 or 3, including negative numbers, falls back to MicSource.Default.
   */
  private fun getMicConfig(prefValue: Int): MicConfig {
    return MicConfig(
      when (prefValue) {
        1 -> MicSource.Mic
        2 -> MicSource.Unprocessed
        3 -> MicSource.VoiceRecognition
        else -> MicSource.Default
      }
    )
  }
}
