/*
 * Lends frequency data converters to callers from a synchronized pool sized 5, building a new
 * converter whenever the pool hands back none.
 */
package edu.nornedor.birds.merlin.audio.spectrogram.v2

import com.labs.merlinbirdid.core.pool.MerlinPools
import com.labs.merlinbirdid.core.tflite.ModelLoader

import edu.nornedor.birds.merlin.audio.spectrogram.v2.impl.FrequencyDataConverterImpl

internal class FrequencyDataConverterPool(private val modelLoader: ModelLoader) {
    companion object {
        private const val MAX_POOL_SIZE = 5
    }

    private val pool by lazy {
        MerlinPools.SynchronizedPool<FrequencyDataConverter>(MAX_POOL_SIZE)
    }

    private fun acquire(): FrequencyDataConverter {
        return pool.acquire() ?: FrequencyDataConverterImpl(modelLoader)
    }

    private fun release(cmd: FrequencyDataConverter): Boolean {
        return pool.release(cmd)
    }

    fun close() {
        pool.close()
    }

    /**
     * Release runs in finally, so the converter goes back to the pool even when the block throws,
     * and the block's result is passed through unchanged.
     */
    fun <R> useInstance(block: (FrequencyDataConverter) -> (R)): R {
        val converter = this.acquire()
        return try {
            block(converter)
        } finally {
            this.release(converter)
        }
    }
}
