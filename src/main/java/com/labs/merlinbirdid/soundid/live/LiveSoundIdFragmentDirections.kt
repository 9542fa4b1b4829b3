/*
 * Exposes the navigation actions of the live Sound ID screen by passing each call straight to
 * SoundIdNavDirections, so the actions here lead to the same destinations as that shared class.
 */
package com.labs.merlinbirdid.soundid.live

import android.net.Uri
import androidx.navigation.NavDirections
import com.labs.merlinbirdid.app.SoundIdNavDirections

/**
 * The private constructor means no instance can be made outside the class; callers use the
 * companion functions only.
 */
class LiveSoundIdFragmentDirections private constructor() {
    companion object {
        fun globalToAudioFileSoundId(uri: Uri, title: String, isImport: Boolean): NavDirections =
            SoundIdNavDirections.globalToAudioFileSoundId(uri, title,
                isImport)

        fun openSoundIdTips(): NavDirections = SoundIdNavDirections.openSoundIdTips()

        fun openNoCoverageHelp(): NavDirections = SoundIdNavDirections.openNoCoverageHelp()

        fun openNoFreqHelp(): NavDirections = SoundIdNavDirections.openNoFreqHelp()
    }
}
