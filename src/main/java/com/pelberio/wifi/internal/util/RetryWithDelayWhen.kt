/*
 * Turns each upstream error into either a delayed resubscription or a terminal error, for use with
 * Flowable.retryWhen. Errors arrive through apply and share one counter, so the retry budget spans
 * the whole stream.
 */
package com.pelberio.wifi.internal.util

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

// Only delay when we get an error. When the number of retries is exceeded
// or the predicate rejects the error, pass the error on to onError.
internal class RetryWithDelayWhen(
    private val maxRetries: Int,
    private val retryDelay: Long,
    private val retryDelayUnit: TimeUnit,
    private val shouldRetryPredicate: (Throwable) -> Boolean
) : Function<Flowable<Throwable>, Publisher<*>> {

    /**
     * Counts every error this instance has seen and is never reset, so one instance serves one
     * stream. With maxRetries 3, the errors counted 1 and 2 are retried, and error 3 fails.
     */
    private var retryCount = 0

    override fun apply(t: Flowable<Throwable>): Publisher<*> {
        return t.flatMap {
            // The count is raised before the check, so maxRetries 1 means no retry at all.
            retryCount++

            if (retryCount < maxRetries && shouldRetryPredicate(it)) {
                // The timer's single emission is what makes retryWhen resubscribe after the delay.
                Flowable.timer(retryDelay, retryDelayUnit)
            } else {
                Flowable.error(it)
            }
        }
    }
}
