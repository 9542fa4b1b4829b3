package edu.nornedor.birds.merlin.audio.spectrogram.playback

import android.content.Context
import java.util.concurrent.Semaphore
import kotlin.collections.ArrayDeque

/**
 * @param target instances will be created to match the spectrogram used for this target
 */
class FrequencyDataConverterPool(
    private val context: Context,
    private val target: Target
) {

    sealed class Target {
        data object SoundIdClassification : Target()
        data object UiSpectrogram : Target()
    }

    private val pool = ArrayDeque<FrequencyDataConverter>()
    private val lock = Object()
    /**
     * Fair semaphore: at most MAX_POOL_SIZE converters are out at once, and waiting threads get
     * them in arrival order.
     */
    private val semaphore = Semaphore(MAX_POOL_SIZE, true)

    /**
     * Retrieves a converter from the pool, or creates a new one if the pool is empty.
     * Always call [release] with the returned instance when finished to return it to the pool.
     *
     * @return a [FrequencyDataConverter] instance matching this pool's [Target]
     */
    fun get(): FrequencyDataConverter {
        // Taken before the lock, so a blocked caller does not stop release from returning a
        // permit.
        semaphore.acquire() // Wait here if max size has been reached

        synchronized(lock) {
            // A new converter is not opened yet; a reused one keeps whatever state its last user
            // left.
            val instance = pool.removeFirstOrNull()
                ?: when (target) {
                    Target.SoundIdClassification -> ClassificationAudioDataConverter(context)
                    Target.UiSpectrogram -> UiSpectrogramAudioDataConverter(context)
                }
            return instance
        }
    }

    fun release(command: FrequencyDataConverter) {
        synchronized(lock) {
            // A duplicate release or a full pool closes the converter, but the permit is still
            // returned.
            if (!pool.contains(command) && pool.size < MAX_POOL_SIZE) {
                pool.addLast(command)
            } else {
                command.close()
            }
        }
        semaphore.release()
    }

    fun clear() {
        synchronized(lock) {
            // Only idle converters are closed; ones in use stay with their callers.
            pool.forEach { it.close() }
            pool.clear()

            // Reset semaphore to its free permits; checked-out converters return theirs on release
            val freePermits = semaphore.drainPermits()
            semaphore.release(freePermits)
        }
    }

    /**
     * @return the result of [block]
     * See: [release]
     */
    inline fun <R> useInstance(block: (FrequencyDataConverter) -> R): R {
        val converter = get()
        return try {
            block(converter)
        } finally {
            release(converter)
        }
    }

    private companion object {
        private const val MAX_POOL_SIZE = 10
    }
}
