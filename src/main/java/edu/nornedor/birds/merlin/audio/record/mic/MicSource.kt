/*
 * Maps each of the four microphone choices to an Android MediaRecorder.AudioSource constant and to
 * a lowercase label for analytics. Both properties use exhaustive when over the sealed subclasses,
 * so adding a subclass needs a branch in each.
 */
package edu.nornedor.birds.merlin.audio.record.mic

import android.media.MediaRecorder

sealed class MicSource {

    object Default : MicSource()

    object Unprocessed : MicSource()

    object VoiceRecognition : MicSource()

    object Mic : MicSource()

    val source: Int
        get() = when (this) {
            is Default -> MediaRecorder.AudioSource.DEFAULT
            is Unprocessed -> MediaRecorder.AudioSource.UNPROCESSED
            is VoiceRecognition -> MediaRecorder.AudioSource.VOICE_RECOGNITION
            is Mic -> MediaRecorder.AudioSource.MIC
        }

    val nameForAnalytics: String
        get() = when (this) {
            is Default -> "default"
            is Unprocessed -> "unprocessed"
            is VoiceRecognition -> "voice_recognition"
            is Mic -> "mic"
        }
}
