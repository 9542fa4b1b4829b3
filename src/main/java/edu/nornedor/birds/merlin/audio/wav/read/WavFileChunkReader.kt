package edu.nornedor.birds.merlin.audio.wav.read

import android.content.Context
import android.net.Uri

import java.io.Closeable
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.text.Charsets

import timber.log.Timber

/**
 * A utility class to parse a WAV file header and read its audio data in chunks.
 *
 * This reader is designed to be memory-efficient and handle WAV files of arbitrary length without
 * loading them entirely into memory. It reads the file chunk by chunk via a lazy [Sequence].
 *
 * The typical usage pattern is:
 * 1. Instantiate the reader.
 * 2. Call [readHeader] once to parse the WAV metadata.
 * 3. Call [chunkedAudio] and iterate the sequence to get chunks of data.
 * 4. Call [close] to release the file stream.
 *
 * @param context The application context, needed to open the file Uri.
 * @param uri The Uri of the WAV file to be read.
 * @throws IOException if the file cannot be opened.
 */
class WavFileChunkReader(
    context: Context,
    uri: Uri
) : Closeable {

    lateinit var header: WavHeader
        private set

    private val inputStream: InputStream = context.contentResolver.openInputStream(uri)
        ?: throw IOException("Failed to open InputStream for Uri: $uri")

    private val dataInputStream: DataInputStream = DataInputStream(inputStream)

    /**
     * A counter to track how many bytes of the data chunk we have already read.
     * This is crucial for not reading past the 'data' chunk into any subsequent metadata chunks.
     */
    private var bytesReadFromDataChunk: Long = 0L

    /**
     * Reads and parses the WAV header. This function must be called before [chunkedAudio].
     * it searches for the 'fmt ' and 'data' chunks.
     *
     * @throws IOException if the file is not a valid WAV, uses an unsupported format,
     * or if the required chunks are not found.
     */
    fun readHeader() {
        // 1. Verify "RIFF" identifier
        val riff = ByteArray(4).apply { dataInputStream.readFully(this) }.toString(Charsets.UTF_8)
        if (riff != "RIFF") {
            throw IOException("Not a valid WAV file (RIFF header not found)")
        }
        dataInputStream.skipBytes(4) // ChunkSize, not needed

        // 2. Verify "WAVE" format
        val wave = ByteArray(4).apply { dataInputStream.readFully(this) }.toString(Charsets.UTF_8)
        if (wave != "WAVE") {
            throw IOException("Not a valid WAV file (WAVE format not found)")
        }

        // 3. Loop through chunks to find 'fmt ' and 'data'
        var sampleRate = 0
        var channels: Short = 0
        var bitsPerSample: Short = 0
        var audioFormat: Short = 0
        var dataSize = 0L
        var dataChunkFound = false
        var fmtChunkFound = false

        // The loop stops at the first 'data' chunk and leaves the stream at its first audio byte,
        // so chunks after it are never read.
        while (!dataChunkFound) {
            // Read the 4-byte chunk ID and 4-byte size
            val chunkIdBytes = ByteArray(4)
            if (dataInputStream.read(chunkIdBytes) < 4) {
                throw IOException("Reached end of file without finding 'data' chunk.")
            }
            val chunkId = String(chunkIdBytes, Charsets.UTF_8)

            val chunkSizeBytes = ByteArray(4)
            dataInputStream.readFully(chunkSizeBytes)
            // Chunk sizes are unsigned 32-bit values.
            val chunkSize =
                ByteBuffer.wrap(chunkSizeBytes).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL

            when (chunkId) {
                "fmt " -> {
                    // The fields read below occupy the first 16 bytes of the 'fmt ' chunk.
                    if (chunkSize < 16L) {
                        throw IOException("Invalid 'fmt ' chunk size: $chunkSize")
                    }
                    val fmt = ByteArray(16)
                    dataInputStream.readFully(fmt)
                    val extraFmtBytes = chunkSize - 16L
                    // Standard WAV allows longer 'fmt ' chunks; for example, a 40-byte chunk
                    // leaves 24 bytes to skip.
                    if (extraFmtBytes > 0L && dataInputStream.skip(extraFmtBytes) != extraFmtBytes) {
                        throw IOException("Failed to skip chunk '$chunkId' properly.")
                    }
                    val fmtBuffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN)

                    audioFormat = fmtBuffer.short
                    if (audioFormat != 1.toShort() && audioFormat != 3.toShort()) {
                        throw IOException(
                            "Only PCM (1) and IEEE Float (3) audio formats are supported. Found: $audioFormat"
                        )
                    }
                    channels = fmtBuffer.short
                    sampleRate = fmtBuffer.int
                    // Skip 4 bytes (Byte Rate) and 2 bytes (Block Align)
                    fmtBuffer.position(fmtBuffer.position() + 6)
                    bitsPerSample = fmtBuffer.short
                    if (channels <= 0) {
                        throw IOException("Invalid number of channels: $channels")
                    }
                    // Only 16, 24 and 32-bit PCM and 32-bit float are decoded later; other
                    // whole-byte depths pass here but throw during conversion.
                    if (bitsPerSample <= 0 || bitsPerSample % 8 != 0) {
                        throw IOException("Invalid bits per sample: $bitsPerSample")
                    }
                    fmtChunkFound = true
                }

                "data" -> {
                    // The 'fmt ' fields must already be known, because reading stops as soon as
                    // 'data' is reached.
                    if (!fmtChunkFound) {
                        throw IOException("'data' chunk found before 'fmt ' chunk.")
                    }
                    dataSize = chunkSize
                    dataChunkFound = true
                    // Do NOT skip here; we are now at the start of the audio data.
                }

                else -> {
                    // Skip this metadata chunk (e.g., LIST, fact) and its pad byte when its size is odd.
                    val bytesToSkip = chunkSize + (chunkSize and 1L)
                    val bytesSkipped = dataInputStream.skip(bytesToSkip)
                    if (bytesSkipped != bytesToSkip) {
                        throw IOException("Failed to skip chunk '$chunkId' properly.")
                    }
                }
            }
        }

        header = WavHeader(
            sampleRate = sampleRate,
            channels = channels.toInt(),
            bitsPerSample = bitsPerSample.toInt(),
            dataSize = dataSize,
            audioFormat = audioFormat.toInt()
        )
        Timber.v("readHeader(): WAV Header parsed: $header")
    }

    /**
     * Returns a lazy [Sequence] that reads the audio data in blocks.
     * Each block is a [FloatArray] containing interleaved floating-point samples.
     *
     * @param chunkSizeInFrames The maximum number of frames to include in each returned chunk.
     * @return A sequence of [FloatArray] chunks of audio data.
     */
    fun chunkedAudio(chunkSizeInFrames: Int): Sequence<FloatArray> {
        check(this::header.isInitialized) {
            "readHeader() must be called before reading audio chunks."
        }

        val bytesPerSample = header.bitsPerSample / 8
        val bytesPerFrame = header.channels * bytesPerSample
        // For example, 661500 frames of stereo 16-bit audio need 2,646,000 bytes, capped at
        // dataSize. The third bound keeps a whole number of frames within Int range: 6-byte frames
        // give 2,147,483,646.
        val maxBytesPerChunk = minOf(
            chunkSizeInFrames.toLong() * bytesPerFrame,
            header.dataSize,
            (Int.MAX_VALUE / bytesPerFrame).toLong() * bytesPerFrame
        ).toInt()

        // Reading is lazy, and the byte counter lives on the reader, so a second sequence
        // continues where the first stopped.
        return sequence {
            // The buffer is reused across chunks; each yielded FloatArray is a new array, so
            // earlier chunks are not overwritten.
            val buffer = ByteArray(maxBytesPerChunk)
            while (bytesReadFromDataChunk < header.dataSize) {
                val bytesToRead =
                    minOf(buffer.size.toLong(), header.dataSize - bytesReadFromDataChunk).toInt()
                // A read may return fewer bytes than requested, and the counter advances by the
                // actual count.
                var bytesRead = dataInputStream.read(buffer, 0, bytesToRead)

                // A stream that ends before dataSize bytes ends the sequence without an error; an
                // empty data chunk yields nothing.
                if (bytesRead <= 0) {
                    break
                }
                while (bytesRead % bytesPerFrame != 0 && bytesRead < bytesToRead) {
                    val more = dataInputStream.read(buffer, bytesRead, bytesToRead - bytesRead)
                    if (more <= 0) break
                    bytesRead += more
                }

                val floatSamples = convertBytesToFloatArray(buffer, bytesRead)
                yield(floatSamples)
                bytesReadFromDataChunk += bytesRead
            }
        }
    }

    /**
     * Helper function to process the raw byte buffer into a FloatArray.
     */
    private fun convertBytesToFloatArray(buffer: ByteArray, bytesRead: Int): FloatArray {
        val bytesPerSample = header.bitsPerSample / 8
        // Rounds down to whole frames: 1001 bytes of stereo 16-bit audio give 250 frames, or 500
        // samples.
        val totalSamples = (bytesRead / (header.channels * bytesPerSample)) * header.channels
        val samples = FloatArray(totalSamples)

        // The length limit stops reads at bytes filled by this read, not stale ones left from an
        // earlier chunk.
        val bufferWrapper = ByteBuffer.wrap(buffer, 0, bytesRead).order(ByteOrder.LITTLE_ENDIAN)

        for (i in 0 until totalSamples) {
            if (header.audioFormat == 3) { // IEEE Float
                when (header.bitsPerSample) {
                    32 -> {
                        samples[i] = bufferWrapper.float
                    }

                    else -> {
                        // Thrown during iteration, so it arrives as an error on the consumer's
                        // stream.
                        throw IOException("Unsupported float bit depth: ${header.bitsPerSample}")
                    }
                }
            } else { // PCM
                val rawSample = when (header.bitsPerSample) {
                    16 -> bufferWrapper.short.toInt()
                    // Bytes 00 00 80 become 0x80000000; the arithmetic shift gives -8388608, which
                    // normalizes to -1.0.
                    24 -> {
                        val byte1 = bufferWrapper.get().toInt() and 0xFF
                        val byte2 = bufferWrapper.get().toInt() and 0xFF
                        val byte3 = bufferWrapper.get().toInt() and 0xFF
                        // Sign-extend the 24-bit value into an Int
                        ((byte3 shl 24) or (byte2 shl 16) or (byte1 shl 8)) shr 8
                    }

                    32 -> bufferWrapper.int
                    else -> {
                        throw IOException("${header.bitsPerSample}-bit integer PCM not supported.")
                    }
                }
                // The divisors are 2^15, 2^23 and 2^31, so the most negative value maps exactly to
                // -1.0.
                val normalizedSample = when (header.bitsPerSample) {
                    16 -> rawSample / 32768.0f
                    24 -> rawSample / 8388608.0f
                    32 -> rawSample / 2147483648.0f
                    else -> 1.0f
                }
                // IEEE float samples skip this clamp and pass through as stored.
                samples[i] = normalizedSample.coerceIn(-1.0f, 1.0f)
            }
        }
        return samples
    }


    override fun close() {
        // Errors are logged, not rethrown, so closing never fails the caller.
        try {
            dataInputStream.close()
        } catch (e: IOException) {
            Timber.e(e, "close(): Error closing input stream.")
        }
    }
}
