/*
 * Decides what reselecting the Identify tab does. It goes home only from the sound library screen
 * or a screen opened on top of it, and never from live recording.
 */
package edu.nornedor.birds.merlin.home

import androidx.navigation.NavController
import com.labs.merlinbirdid.app.IdentifyNavGraphDirections
import com.labs.merlinbirdid.app.R

object IdentifyNavItemReselectHandler {

    private val LIVE_RECORDING_DEST_ID = R.id.liveSoundIdFragment
    private val MY_SOUND_RECORDINGS_DEST_ID = R.id.soundLibraryFragment

    fun onIdentifyReselected(navController: NavController) {
        if (shouldNavigateHome(navController)) {
            val dir = IdentifyNavGraphDirections.globalCancelAndGoHome()
            navController.navigate(dir)
        }
    }

    /**
     * Returns false when there is no current destination. A library entry anywhere in the back
     * stack also counts, so deeper screens reached from the library go home too.
     */
    private fun shouldNavigateHome(navController: NavController): Boolean =
            navController.currentDestination
                    ?.run {
                        id != LIVE_RECORDING_DEST_ID
                                && (id == MY_SOUND_RECORDINGS_DEST_ID
                                ||
                                navController.currentBackStack.value.firstOrNull {
                                    it.destination.id == MY_SOUND_RECORDINGS_DEST_ID
                                } != null)  // We might be deeper than the first screen, so check
                    }
                    ?: false
}
