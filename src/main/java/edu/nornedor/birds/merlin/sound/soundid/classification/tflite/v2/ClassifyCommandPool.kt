package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import com.labs.merlinbirdid.core.pool.MerlinPools
import com.labs.merlinbirdid.core.tflite.ModelLoader

/**
 * Manages a pool of [ClassifyCommand].
 */
class ClassifyCommandPool(private val modelLoader: ModelLoader) {

    private val pool by lazy { MerlinPools.SynchronizedPool<ClassifyCommand>(MAX_POOL_SIZE) }

    /**
     * An empty pool never blocks; each miss builds a new command and its classifier.
     */
    private fun acquire(): ClassifyCommand = pool.acquire() ?: ClassifyCommand(modelLoader)

    private fun release(cmd: ClassifyCommand): Boolean = pool.release(cmd)

    fun close() {
        pool.close()
    }

    /**
     * Takes a [ClassifyCommand] from the pool, or builds a new one, and runs [block] on it. Once [block]
     * completes, the instance is returned to the pool.
     *
     * @param block consumes a [ClassifyCommand] instance to perform some work
     * @return the result of [block]
     */
    fun <R> useInstance(block: (ClassifyCommand) -> R): R {
        val cmd = acquire()
        try {
            return block(cmd)
        } finally {
            // The command is released even if block throws; the pool's false result when full is
            // ignored.
            release(cmd)
        }
    }

    companion object {

        /**
         * At most five idle commands are kept.
         */
        private const val MAX_POOL_SIZE = 5
    }
}
