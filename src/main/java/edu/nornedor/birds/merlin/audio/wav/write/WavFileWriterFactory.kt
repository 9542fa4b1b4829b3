/*
 * Supplies a WavFileWriter built for a given WaveConfig.
 */
package edu.nornedor.birds.merlin.audio.wav.write

interface WavFileWriterFactory {
    fun getWaveFileWriter(waveConfig: WaveConfig): WavFileWriter
}
