package com.labs.merlinbirdid.core.util.preferences.delegates

import android.content.SharedPreferences
import com.labs.merlinbirdid.core.util.preferences.PreferenceDelegate

/**
 * A Long property stored in shared preferences under key, 0 until first written.
 */
class LongPreference(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Long = 0L
) : PreferenceDelegate<Long>(preferences, key, defaultValue)
