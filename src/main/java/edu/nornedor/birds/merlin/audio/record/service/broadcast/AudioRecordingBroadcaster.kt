/*
 * Callbacks fired as recording starts, stops, and the recorder shuts down.
 */
package edu.nornedor.birds.merlin.audio.record.service.broadcast

interface AudioRecordingBroadcaster {

    fun onRecordingStarted()
    fun onRecordingStopped()
    fun onRecorderShutdown()

}
