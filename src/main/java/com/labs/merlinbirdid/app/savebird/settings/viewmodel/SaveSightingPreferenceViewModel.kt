/*
 * Stores and reads the user's choice of where a sighting is saved, persisted through
 * SharedPreferenceHelper as the string value of one of the two SavingMethod objects. Reading
 * resolves to Ebird only when the stored string matches Ebird's value and isEbirdInstalled is
 * true; any other case reads back as Merlin.
 */
package com.labs.merlinbirdid.app.savebird.settings.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.Utils

class SaveSightingPreferenceViewModel(app: Application) : AndroidViewModel(app) {
    var preferredSavingMethod: SavingMethod
        get() {
            // Any stored string other than Ebird's value maps to Merlin.
            return when (SharedPreferenceHelper.getPreferredSavingMethod(getApplication())) {
                SavingMethod.Ebird.value -> {
                    if (isEbirdInstalled) SavingMethod.Ebird else SavingMethod.Merlin
                }
                else -> SavingMethod.Merlin
            }
        }
        set(value) {
            // SavingMethod has only the Merlin and Ebird subclasses, so the else branch covers
            // Merlin. The object's string is stored, not the object itself.
            val preferredSavingMethod = if (value == SavingMethod.Ebird) {
                SavingMethod.Ebird.value
            } else {
                SavingMethod.Merlin.value
            }
            SharedPreferenceHelper.setPreferredSavingMethod(getApplication(), preferredSavingMethod)
        }

    var isRememberPreference: Boolean
        get() = SharedPreferenceHelper.isRememberSaveSightingMethod(getApplication())
        set(value) = SharedPreferenceHelper.setRememberPreferredSavingMethod(getApplication(), value)


    val isEbirdInstalled: Boolean
        get() = Utils.isEbirdInstalled(getApplication())

    /**
     * These strings are what gets persisted. Renaming them makes earlier stored choices read back
     * as Merlin.
     */
    sealed class SavingMethod(val value: String) {
        object Merlin : SavingMethod("saving.method.merlin")
        object Ebird : SavingMethod("saving.method.ebird")
    }
}
