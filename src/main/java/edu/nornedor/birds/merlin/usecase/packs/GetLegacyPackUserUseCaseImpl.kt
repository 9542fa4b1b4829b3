/*
 * Decides whether the user counts as a legacy pack user, from a stored preference flag.
 */
package edu.nornedor.birds.merlin.usecase.packs

import android.content.Context
import android.content.SharedPreferences

import com.labs.merlinbirdid.util.Utilities

class GetLegacyPackUserUseCaseImpl(context: Context) :
    GetLegacyPackUserUseCase {

    private val prefs: SharedPreferences = Utilities.getPrefs(context)

    /**
     * Read fresh from preferences on every access. It is false when the key was never written.
     */
    override fun isLegacyPackUser(): Boolean =
        prefs.getBoolean("onboarding_displayed", false)
}
