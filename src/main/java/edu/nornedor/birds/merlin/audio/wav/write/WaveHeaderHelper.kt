package edu.nornedor.birds.merlin.audio.wav.write

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Builds the 44-byte RIFF/WAVE header of a PCM file.
 */
object WaveHeaderHelper {

    const val HEADER_SIZE = 44

    /**
     * @param dataSize the number of bytes of PCM data that follow the header
     */
    fun getHeader(config: WaveConfig, dataSize: Long): ByteArray {
        val blockAlign = config.numChannels * config.bitsPerSample / 8
        val byteRate = config.sampleRate * blockAlign
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray(Charsets.US_ASCII))
            putInt((dataSize + HEADER_SIZE - 8).toInt())
            put("WAVE".toByteArray(Charsets.US_ASCII))
            put("fmt ".toByteArray(Charsets.US_ASCII))
            putInt(16)
            putShort(1)
            putShort(config.numChannels.toShort())
            putInt(config.sampleRate)
            putInt(byteRate)
            putShort(blockAlign.toShort())
            putShort(config.bitsPerSample.toShort())
            put("data".toByteArray(Charsets.US_ASCII))
            putInt(dataSize.toInt())
        }.array()
    }
}
