/*
 * Shares one fixed thread pool among batch workers that run at the same time, counting its users.
 * acquire replaces a pool that has been shut down and raises the count. release lowers the count,
 * and the caller that takes it to zero asks for shutdown. acquire and shutdown lock the object,
 * but release does not, so shutdown checks the count again under the lock.
 */
package edu.nornedor.birds.merlin.nuggets.work

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

object NuggetWorkerThreads {

    /**
     * For example, 4 cores give 8 threads.
     */
    private val NUM_THREADS = Runtime.getRuntime().availableProcessors() * 2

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
            // A pool shut down by an earlier last release is rebuilt here rather than reused.
            if (executorService.isShutdown) {
                executorService = createExecutorService()
            }
            clientCount.incrementAndGet()
        }
        return executorService
    }

    fun release() {
        if (clientCount.decrementAndGet() == 0) {
            shutdown()
        }
    }

    @Synchronized
    private fun shutdown() {
        try {
            Timber.v("shutdown()")
            // Avoid calling shutdown if there is another worker trying to acquire the service
            if (clientCount.get() == 0 && !executorService.isShutdown) {
                Timber.v("shutdown(): shutting down executor service")
                // Tasks already submitted still run, but new submissions are rejected. For
                // example, if release takes the count from 1 to 0 and an acquire raises it back to
                // 1 before this lock is taken, the check above fails and the pool keeps running.
                executorService.shutdown()
            }
        } catch (e: Exception) {
            Timber.w(e, "shutdown()")
        }
    }

}
