package edu.nornedor.birds.merlin.accounts.ui.photos.helper

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * Persists the preferred photo gallery mode in the default shared preferences.
 */
class GalleryPreferenceHelper(context: Context) {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Gallery mode, read from preferences once and written back on every change.
     */
    var preferredGalleryMode: GalleryMode = when (prefs.getInt(PREF_KEY, STACK)) {
        // Any stored value other than GRID, including a missing key, falls back to Stack.
        GRID -> GalleryMode.Grid
        else -> GalleryMode.Stack
    }
        set(value) {
            // The field is set first, so reads see the new mode even though edit applies the write
            // asynchronously.
            field = value
            prefs.edit {
                putInt(PREF_KEY, when (value) {
                    is GalleryMode.Grid -> GRID
                    else -> STACK
                })
            }
        }

    private companion object {
        const val PREF_KEY = "pref_gallery_mode"
        /**
         * Persisted codes; changing them would misread previously saved preferences.
         */
        const val STACK = 1
        const val GRID = 2
    }
}
