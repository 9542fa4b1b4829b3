package com.pelberio.comm.sdk

import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.logging.SOLogger

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicLong

import kotlin.concurrent.thread

/**
 * Abstract generic queue for running queue operations in the background (on another thread) and reports
 * back the result to the caller of the [enqueue] method.
 *
 * Clients can [start] and [stop] the queue at their own will, as often as they like.
 *
 * Requests can be added by invoking [enqueue] at any time, even if the queue is not running.
 * The enqueued request will be kept internally and will only be returned to the caller once the queue
 * is running and had a chance to perform the operation. In case you need a guarantee about the time
 * frame in which your request will be carried out, ensure the queue is running before calling [enqueue].
 */
abstract class GenericQueue<Operation : Any>(private val logger: SOLogger) {

    private val queueRunnerDisposable = CompositeDisposable()
    /**
     * Holds at most 100 pending requests; fair mode hands them out in arrival order to waiting
     * takers.
     */
    private val requestQueue = ArrayBlockingQueue<Pair<Long, Operation>>(100, true)
    private val queueResponseSubject: PublishSubject<Pair<Long, Operation>> = PublishSubject.create()
    private val queueErrorRelay: PublishRelay<Pair<Long, Throwable>> = PublishRelay.create()
    /**
     * Ids start at 1 and tie each request to its result on the response subject or error relay.
     */
    private val currentQueueId = AtomicLong(0)

    @CheckReturnValue
    public fun enqueue(operation: Operation) =
            Completable.create { emitter ->
                val queueId = currentQueueId.incrementAndGet()
                // Subscribing before the request is offered ensures a fast result is not missed,
                // since a PublishSubject does not replay.
                val disposable = queueResponseSubject
                        .observeOn(Schedulers.io())
                        .filter { it.first == queueId }
                        .firstOrError()
                        .ignoreElement()
                        .subscribe({
                            emitter.onComplete()
                        }, { t ->
                            emitter.onError(t)
                        })
                // Failures come through a separate relay keyed by the same id, so one failure does
                // not terminate the response subject.
                val errorDisposable = queueErrorRelay
                        .observeOn(Schedulers.io())
                        .filter { it.first == queueId }
                        .firstElement()
                        .subscribe({
                            emitter.onError(it.second)
                        }, { t ->
                            emitter.onError(t)
                        })
                // Disposing only stops listening; a request already offered stays queued and is
                // still performed.
                emitter.setCancellable {
                    disposable.dispose()
                    errorDisposable.dispose()
                }
                logger.d(LOG_TAG, "Enqueueing operation $operation")
                if (!requestQueue.offer(queueId to operation)) {
                    emitter.onError(IllegalStateException("Request queue is full, operation not enqueued: $operation"))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnComplete {
                logger.d(LOG_TAG, "Operation finished: $operation")
            }
            .doOnError {
                logger.d(LOG_TAG, "Operation errored: $operation")
            }

    @CheckReturnValue
    private fun requestQueueObservable(): Observable<Pair<Long, Operation>> {
        return Observable.create<Pair<Long, Operation>> { emitter ->
            val thread = thread {
                try {
                    // take() blocks until a request arrives; interrupting it during cancel ends
                    // the loop via InterruptedException.
                    while (!emitter.isDisposed) {
                        emitter.onNext(requestQueue.take())
                    }
                } catch (e: InterruptedException) {
                    // thread is interrupted when the emitter is cancelled
                }
            }
            emitter.setCancellable {
                thread.interrupt()
            }
        }.subscribeOn(Schedulers.computation())
    }

    @CheckReturnValue
    fun start(): Completable {
        return Completable.fromAction {
                // concatMapCompletable performs one operation at a time, in queue order.
                requestQueueObservable()
                        .observeOn(Schedulers.newThread())
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .concatMapCompletable { pair ->
                            val id = pair.first
                            val operation = pair.second
                            logger.d(LOG_TAG, "Handling $operation (id: $id)")
                            // A failure is passed to the error relay and then swallowed so the
                            // runner goes on with the next request.
                            performOperation(operation)
                                    .observeOn(Schedulers.io())
                                    .doOnComplete { logger.d(LOG_TAG, "performOperation($id, $operation): completed") }
                                    .doOnError { logger.d(LOG_TAG, "performOperation($id, $operation): errored") }
                                    .andThen(Completable.fromAction {
                                        // The caller completes only after performOperation has
                                        // finished.
                                        queueResponseSubject.onNext(id to operation)
                                    })
                                    .onErrorResumeNext { t ->
                                        Completable.fromAction {
                                            queueErrorRelay.accept(id to t)
                                        }
                                    }
                                    .onErrorComplete()
                        }
                        .observeOn(Schedulers.newThread())
                        .subscribe()
                        .addTo(queueRunnerDisposable)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.computation())
    }

    @CheckReturnValue
    fun stop(): Completable {
        // clear() leaves the composite usable, so start can be called again; pending requests
        // remain queued.
        return Completable.fromAction { queueRunnerDisposable.clear() }
    }

    protected abstract fun performOperation(operation: Operation): Completable

    companion object {
        private const val LOG_TAG = "GenericQueue"
    }
}
