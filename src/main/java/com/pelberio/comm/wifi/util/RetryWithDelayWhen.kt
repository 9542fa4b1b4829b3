package com.pelberio.comm.wifi.util

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Retry a source Flowable. Permits a predicate to determine if the throwable should trigger a retry
 */
internal class RetryWithDelayWhen(
    private val maxRetries: Int,
    private val retryDelay: Long,
    private val retryDelayUnit: TimeUnit,
    private val shouldRetryPredicate: (Throwable) -> Boolean
) : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Counts every error, including the first, so maxRetries 3 permits two retries; the third
     * error propagates.
     */
    private var retryCount: Int = 0

    override fun apply(t: Flowable<Throwable>): Publisher<*> {
        return t.flatMap { throwable ->
            retryCount++
            return@flatMap if (retryCount < maxRetries  && shouldRetryPredicate(throwable)) { // don't retry if max retry reached
                // The timer's emission resubscribes the source after the delay.
                Flowable.timer(retryDelay, retryDelayUnit)
            } else {
                Flowable.error<Any>(throwable)
            }
        }
    }

}
