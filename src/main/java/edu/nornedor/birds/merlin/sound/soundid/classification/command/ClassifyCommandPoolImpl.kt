package edu.nornedor.birds.merlin.sound.soundid.classification.command

import android.content.Context
import com.labs.merlinbirdid.core.tflite.ModelLoader
import java.util.concurrent.Semaphore
import kotlin.collections.ArrayDeque

/**
 * Pooling is used to handle potentially many simultaneous requests for classification work.
 *
 * [get] manages the mechanics of taking an existing instance from the pool or creating a new one
 * if the pool is empty and the max count hasn't been reached.
 *
 * [release] takes an instance and either adds it to the pool or closes it and allows the garbage
 * collector to remove the resources and memory if the pool is full or already holds it.
 *
 * [useInstance] wraps [get] and [release] into a single function for convenience and
 * guaranteed exception use-case handling.
 */
class ClassifyCommandPoolImpl(
    private val context: Context,
    modelLoader: ModelLoader,
) : ClassifyCommandPool {

    private val pool: ArrayDeque<ClassifyCommand> = ArrayDeque()
    private val lock = Any()
    private val semaphore = Semaphore(MAX_POOL_SIZE, true)

    init {
        // Only the first pool created loads the model, and every later pool shares it.
        ClassifyCommandFactory.initialize(modelLoader)
    }

    override fun get(): ClassifyCommand {
        // Blocks until one of MAX_POOL_SIZE permits is free, so at most ten commands are on loan.
        // The fair semaphore serves waiters in arrival order.
        semaphore.acquire()
        return synchronized(lock) {
            pool.removeFirstOrNull()
                ?: ClassifyCommandFactory.create(context)
        }
    }

    override fun release(command: ClassifyCommand) {
        synchronized(lock) {
            if (!pool.contains(command) && pool.size < MAX_POOL_SIZE) {
                pool.addLast(command)
            } else {
                command.close()
            }
        }
        // The permit is returned outside the lock, whether the command was pooled or closed.
        semaphore.release()
    }

    override fun clear() {
        synchronized(lock) {
            for (command in pool) {
                command.close()
            }
            pool.clear()
            // Returns only the free permits, so commands still on loan keep theirs. Commands still
            // on loan stay open until they are released.
            val freePermits = semaphore.drainPermits()
            semaphore.release(freePermits)
        }
    }

    override fun <R> useInstance(block: (ClassifyCommand) -> R): R {
        val command = get()
        try {
            return block(command)
        } finally {
            release(command)
        }
    }

    private companion object {
        private const val MAX_POOL_SIZE = 10
    }
}
