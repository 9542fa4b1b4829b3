/*
 * Shares one fixed thread pool among species pack workers using reference counting. Each acquire
 * must be paired with a release. The last release shuts the pool down, and the next acquire
 * creates a fresh pool.
 */
package edu.nornedor.birds.merlin.content.species_packs.work

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Stores and manages a single [ExecutorService] shared by all [androidx.work.Worker]s related
 * to [edu.nornedor.birds.merlin.content.data.SpeciesPack]s.
 *
 * Note that this ExecutorService does not run all tasks in a single thread, but
 * is able to schedule tasks in multiple threads.
 */
object SpeciesPacksWorkerThreads {

    /**
     * Twice the available cores, for example 8 threads on a 4-core device; fixed for the life of
     * the process.
     */
    private val NUM_THREADS = Runtime.getRuntime().availableProcessors() * 2

    /**
     * Volatile so that a pool replaced inside acquire is seen by threads that read it outside the
     * lock.
     */
    @Volatile
    private var executorService: ExecutorService = createExecutorService()

    private val clientCount = AtomicInteger(0)

    private fun createExecutorService(): ExecutorService {
        Timber.v("createExecutorService()")
        return Executors.newFixedThreadPool(NUM_THREADS)
    }

    fun acquire(): ExecutorService {
        synchronized(this) {
            Timber.v("acquireScheduler()")
            // A pool shut down by the last release cannot accept tasks, so it is replaced here.
            if (executorService.isShutdown) {
                executorService = createExecutorService()
            }
            clientCount.incrementAndGet()
        }
        return executorService
    }

    fun release() {
        // Only the release that brings the count to zero triggers shutdown.
        if (clientCount.decrementAndGet() == 0) {
            shutdown()
        }
    }

    @Synchronized
    private fun shutdown() {
        try {
            Timber.v("shutdown()")
            // Re-checked under the lock so that a client which acquired after the count reached
            // zero keeps a running pool. Shutdown still lets already queued tasks finish.
            if (clientCount.get() == 0 && !executorService.isShutdown) {
                Timber.v("shutdown(): shutting down executor service")
                executorService.shutdown()
            }
        } catch (e: Exception) {
            Timber.w(e, "shutdown()")
        }
    }
}
