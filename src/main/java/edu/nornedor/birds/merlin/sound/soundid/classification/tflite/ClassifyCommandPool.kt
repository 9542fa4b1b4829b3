/*
 * Hands out ClassifyCommand instances through useInstance. It takes an idle one from a
 * synchronized pool, or builds a new one when none is free. The instance always goes back to the
 * pool after the block runs, even if the block throws.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite

import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.model.ModelLoader
import edu.nornedor.birds.merlin.sound.soundid.util.pool.SoundIdPools

class ClassifyCommandPool(
    private val capacity: Int = MAX_POOL_SIZE,
    private val modelLoader: ModelLoader,
    private val modelInputLength: Int,
    private val modelNumClasses: Int
) {
    /**
     * The pool is created on the first acquire or close.
     */
    private val pool by lazy {
        SoundIdPools.SynchronizedPool<ClassifyCommand>(capacity)
    }

    private fun acquire(): ClassifyCommand {
        return pool.acquire() ?: ClassifyCommand(
            modelLoader,
            modelInputLength,
            modelNumClasses
        )
    }

    private fun release(cmd: ClassifyCommand): Boolean {
        return pool.release(cmd)
    }

    fun close() {
        pool.close()
    }

    /**
     * The block must not keep the command after it returns, because another caller may then get
     * the same instance.
     */
    fun <R> useInstance(block: (ClassifyCommand) -> R): R {
        val instance = acquire()
        try {
            return block(instance)
        } finally {
            release(instance)
        }
    }

    companion object {
        private const val MAX_POOL_SIZE = 5
    }
}
