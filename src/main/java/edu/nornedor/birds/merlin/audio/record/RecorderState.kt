/*
 * Models recorder states; only Stopped carries data, a saved-recording Uri defaulting to
 * Uri.EMPTY.
 */
package edu.nornedor.birds.merlin.audio.record

import android.net.Uri

sealed class RecorderState {

    object Ready : RecorderState()
    object Recording : RecorderState()
    object Paused : RecorderState()
    data class Stopped(val uriSavedRecording: Uri = Uri.EMPTY) : RecorderState()
    object PermissionDenied : RecorderState()
    object SilenceDetected : RecorderState()

}
