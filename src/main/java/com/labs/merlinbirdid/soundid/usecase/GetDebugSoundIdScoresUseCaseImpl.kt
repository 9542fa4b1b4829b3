/*
 * Reads the Sound ID debug-score flag from the app's default shared preferences, using a key taken
 * from a string resource, and returns false when the flag is unset.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.labs.merlinbirdid.app.R

class GetDebugSoundIdScoresUseCaseImpl(
  private val context: Context
) : GetDebugSoundIdScoresUseCase {

  /**
   * Created on first access, so the preferences are only loaded once the flag is first read.
   */
  private val prefs: SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(context)
  }

  override fun isShowSoundIdScore(): Boolean {
    return prefs.getBoolean(context.getString(R.string.preference_sound_id_debug_scores), false)
  }
}
