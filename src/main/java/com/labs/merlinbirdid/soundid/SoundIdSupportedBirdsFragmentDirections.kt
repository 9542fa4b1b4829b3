package com.labs.merlinbirdid.soundid

import android.net.Uri
import androidx.navigation.NavDirections
import com.labs.merlinbirdid.app.SoundIdNavDirections

/**
 * Navigation directions available from the Sound ID supported birds screen.
 */
class SoundIdSupportedBirdsFragmentDirections private constructor() {

    /**
     * The private constructor prevents instances, so these actions are only reached through the
     * companion.
     */
    companion object {

        /**
         * Global action containing Audio File Id entrypoint
         *
         * @param uri URI of audio file
         * @param title Title of left panel
         * @param isImport Whether the audio file is being imported
         */
        fun globalToAudioFileSoundId(uri: Uri, title: String, isImport: Boolean): NavDirections {
            // Each action forwards unchanged to SoundIdNavDirections, so this screen and others
            // share the same global destinations and arguments.
            return SoundIdNavDirections.globalToAudioFileSoundId(uri, title, isImport)
        }

        /**
         * Global action for opening the Sound ID tips page
         */
        fun openSoundIdTips(): NavDirections {
            return SoundIdNavDirections.openSoundIdTips()
        }

        /**
         * Global action for opening the "why is there no coverage" page
         */
        fun openNoCoverageHelp(): NavDirections {
            return SoundIdNavDirections.openNoCoverageHelp()
        }

        /**
         * Global action for opening the "why is data from these frequencies being ignored" page
         */
        fun openNoFreqHelp(): NavDirections {
            return SoundIdNavDirections.openNoFreqHelp()
        }
    }

}
