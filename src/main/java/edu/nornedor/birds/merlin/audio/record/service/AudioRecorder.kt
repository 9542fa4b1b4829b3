package edu.nornedor.birds.merlin.audio.record.service

/**
 * Captured samples go to onAudio until stopAudioRecording is called. startAudioRecording throws
 * IllegalStateException when the microphone can't be opened.
 */
interface AudioRecorder {

    fun startAudioRecording(onAudio: (FloatArray) -> Unit)

    fun stopAudioRecording()
}
