package edu.nornedor.birds.merlin.audio.record.service

/**
 * Captured samples go to onAudio until stopAudioRecording is called.
 */
interface AudioRecorder {

    fun startAudioRecording(onAudio: (FloatArray) -> Unit)

    fun stopAudioRecording()
}
