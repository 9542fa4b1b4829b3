/*
 * Lets a screen check for live sound identification before going ahead. Implementers report
 * whether it is running and know how to stop it. The default checkSoundIdRunning either asks the
 * user through a dialog or calls straight through to the stopped callback.
 */
package com.labs.merlinbirdid.soundid

import android.content.Context

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.labs.merlinbirdid.app.R

import timber.log.Timber

interface LiveSoundIdInteraction {

    /**
     * When sound id is running, the dialog cannot be dismissed, so exactly one button callback
     * fires; when it is not running, onSoundIdStopped is called at once and no dialog appears.
     */
    fun checkSoundIdRunning(
        context: Context,
        onSoundIdStopped: (() -> Unit)? = null,
        onContinueSoundId: (() -> Unit)? = null
    ) {
        Timber.v("checkSoundIdRunning()")
        if (isSoundIdRunning()) {
            Timber.v("checkSoundIdRunning(): sound id is running, let's display alert")
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.stop_sound_id_for_playback)
                .setMessage(R.string.stop_sound_id_for_playback_desc)
                .setPositiveButton(R.string.stop_sound_id) { _, _ ->
                    Timber.v("checkSoundIdRunning(): stop sound id")
                    // stopSoundId is called before onSoundIdStopped, so the follow-up action runs
                    // only after the stop has been requested.
                    stopSoundId()
                    onSoundIdStopped?.invoke()
                }
                .setNegativeButton(R.string.continue_sound_id) { _, _ ->
                    Timber.v("checkSoundIdRunning(): not stopping sound id")
                    onContinueSoundId?.invoke()
                }
                .setCancelable(false)
                .show()
        } else
            onSoundIdStopped?.invoke()
    }

    fun isSoundIdRunning(): Boolean

    fun stopSoundId()
}
