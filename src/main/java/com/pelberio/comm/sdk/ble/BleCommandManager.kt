/*
 * Queues BLE commands and runs them one at a time, with each caller's Single waiting for a result
 * tagged with its request id. enqueueCommand subscribes to responseSubject and errorSubject,
 * filtered by a fresh request id, and then offers the request to a bounded queue.
 * startCommandQueueWorker fails any leftover queued requests, then reads the queue on a dedicated
 * thread. For each request it splits the serialized bytes by MTU, writes the numbered batches to
 * the client's administration service, and polls its read characteristic until every response
 * batch arrives. The result or final error goes onto the shared subjects; nothing is processed
 * until the worker is started, and a connection interruption or stopCommandQueueWorker clears its
 * subscriptions.
 */
package com.pelberio.comm.sdk.ble

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.sdk.CommandIdProvider
import com.pelberio.comm.sdk.ConnectionInterruptionManager
import com.pelberio.comm.sdk.ble.native_.SdkBleManager
import com.pelberio.comm.shared.batching.TransmissionBatch
import com.pelberio.comm.shared.command.Command
import com.pelberio.comm.shared.uuidhandler.CharacteristicServiceProperty
import com.pelberio.comm.shared.uuidhandler.UUIDConstants
import com.pelberio.logging.SOLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Queues commands and exchanges them with the remote device over BLE.
 */
internal class BleCommandManager(
    private val commandIdProvider: CommandIdProvider,
    internal val uuidConstants: UUIDConstants,
    internal val bleManager: SdkBleManager,
    internal val logger: SOLogger,
    private val connectionInterruptionManager: ConnectionInterruptionManager
) {
    companion object {
        private const val LOG_TAG = "CommandQueue"
    }

    /**
     * Holds the worker pipeline and the interruption listener; it is cleared on every start and
     * stop, so at most one worker from this instance stays subscribed.
     */
    private val disposable = CompositeDisposable()

    /**
     * Capacity 100 with fair ordering; offer fails once 100 requests are waiting and have not yet
     * been taken by the reader thread.
     */
    internal val requestQueue = ArrayBlockingQueue<EnqueuedRequest>(100, true)
    /**
     * Subjects do not replay, so a listener only sees responses and errors emitted after it
     * subscribed.
     */
    internal val responseSubject = PublishSubject.create<EnqueuedResponse>()
    internal val errorSubject = PublishSubject.create<QueueError>()

    /**
     * send a command to the remote device. Commands are sent to a background queue and executed one by one.
     * Make sure to subscribe on the Single so it actually is enqueued.
     */
    @CheckReturnValue
    fun enqueueCommand(clientIdentifier: ClientIdentifier, command: Command.Request): Single<Command.Response> {

        // The body runs per subscription, so an unsubscribed Single never gets an id and never
        // reaches the queue.
        return Single.create<Command.Response> { emitter ->

            val requestId = commandIdProvider.get()

            // The listeners subscribe before the request is offered, so a fast response cannot be
            // emitted before anyone listens.
            val responseDisposable = responseSubject.filter {
                it.requestId == requestId
            }.firstOrError()
                .map { it.response }
                .subscribe({
                    emitter.onSuccess(it)
                }, {
                    emitter.onError(it)
                })

            // firstElement takes the first QueueError with this id; errors for other ids are only
            // logged.
            val errorDisposable = errorSubject
                .doOnNext { logger.d(LOG_TAG, "error in errorSubject received: $it (matches current requestId: ${it.requestId == requestId})") }
                .filter {
                    it.requestId == requestId
                }
                .firstElement()
                .subscribe({
                    emitter.onError(it.throwable)
                }, {
                    emitter.onError(it)
                })

            // Cancelling only stops listening; a request already in the queue is still sent, and
            // its response then reaches no subscriber.
            emitter.setCancellable {
                responseDisposable.dispose()
                errorDisposable.dispose()
            }

            // The id links this request to the response and error events published by the worker.
            val enqueuedRequest = EnqueuedRequest(requestId, clientIdentifier, command)

            // offer does not block. When 100 requests are already queued, this request is not
            // added and the Single fails.
            if (!requestQueue.offer(enqueuedRequest)) {
                // Calling onError runs the cancellable above, so both listeners are disposed.
                emitter.onError(IllegalStateException("command queue is full"))
            }
        }
    }

    @CheckReturnValue
    private fun requestQueueObservable(): Observable<EnqueuedRequest> {
        // The subscribeOn scheduler only starts the thread; the blocking take happens on that
        // separate non-daemon thread.
        return Observable.create<EnqueuedRequest> { emitter ->
            val thread = thread(start = true, isDaemon = false) {

                try {
                    // Disposal is checked between items, while take blocks until a request
                    // arrives.
                    while (!emitter.isDisposed) {
                        val enqueuedRequest = requestQueue.take()
                        emitter.onNext(enqueuedRequest)
                    }
                } catch (ic: InterruptedException) {
                    // this happens on disposal of emitter. nothing to do. exit peacefully.
                }
            }
            // Interrupting makes a blocked take throw InterruptedException, which ends the loop
            // and the thread.
            emitter.setCancellable {
                thread.interrupt()
            }
        }.subscribeOn(Schedulers.computation())
    }

    /**
     * start reading the queue of commands that are commited via [enqueueCommand]
     * and send them to the remote device
     */
    @CheckReturnValue
    fun startCommandQueueWorker(): Completable {
        return Completable
            .fromAction {
                logger.d(LOG_TAG, "startCommandQueueWorker: clearing up from possibly still running worker")
                // Clearing disposes a previous worker, whose cancellable interrupts its reader
                // thread.
                disposable.clear()
                val discarded = mutableListOf<EnqueuedRequest>()
                // Each request still waiting is removed and gets a QueueError, so its Single fails
                // instead of waiting forever.
                requestQueue.drainTo(discarded)
                discarded.forEach {
                    errorSubject.onNext(QueueError(it.requestId, IllegalStateException("request discarded on worker restart")))
                }
            }.andThen(Completable
                .fromAction {
                    logger.d(LOG_TAG, "startCommandQueueWorker: initializing stuff")

                    // on connection interruption (including disconnections), the queue worker is automatically stopped.
                    // (requests that are in the queue or before sending to the queue are not affected)
                    connectionInterruptionManager.connectionInterruptedObservable.flatMapCompletable { stopCommandQueueWorker() }
                            .subscribe().addTo(disposable)

                    logger.d(LOG_TAG, "startCommandQueueWorker()")

                    // The BUFFER strategy holds requests already taken from the queue, observeOn
                    // moves the BLE work off the reader thread, and concatMapCompletable handles
                    // one request fully before the next.
                    requestQueueObservable()
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .observeOn(Schedulers.newThread())
                        .concatMapCompletable { enqueuedRequest ->
                            bleManager.sdkGetMtu()
                                .flatMap { mtu ->
                                    splitRequestIntoByteArrays(mtu, enqueuedRequest.request)
                                }.flatMap { batches ->
                                    val administrationService = uuidConstants.administrationServiceForDevice(enqueuedRequest.clientIdentifier)
                                    // Each chunk is tagged with its index and the total count;
                                    // three chunks become indices 0, 1 and 2, each with count 3.
                                    sendBatches(
                                        Observable.fromIterable(
                                            batches
                                                .mapIndexed { idx, it ->
                                                    TransmissionBatch(
                                                        it,
                                                        enqueuedRequest.requestId,
                                                        idx,
                                                        batches.size
                                                    )
                                                }
                                        ),
                                        administrationService
                                    ).pollCommandResponse(administrationService, enqueuedRequest.requestId)
                                }.flatMapCompletable { response ->
                                    // we could have many ways of handling the response here, since this single is a pipe in itself.
                                    // but we don't. instead we just use it to offer the result to the response observable, where the actual command call might listen to it
                                    Completable.fromAction {
                                        // Only the Single whose filter matches this requestId
                                        // receives it.
                                        responseSubject.onNext(response)
                                    }
                                }.doOnError {
                                    // retry(1) resubscribes the whole chain from sdkGetMtu, so a
                                    // failing request is written and polled at most twice.
                                    logger.w(LOG_TAG, "Error while executing command: $it. Will retry.")
                                }.retry(1)
                                .doOnError {
                                    logger.e(LOG_TAG, "Error in CommandQueueWorker (after retry), will escalate error outside of queue: $it")
                                }.onErrorResumeNext { throwable ->
                                    Completable.fromAction {
                                        // Turning the error into an event completes this request's
                                        // Completable, so the worker moves on to the next request.
                                        errorSubject.onNext(QueueError(enqueuedRequest.requestId, throwable))
                                    }
                                }
                        }
                        .retry() // retry() resubscribes on every error.
                        .subscribe()
                        .addTo(disposable)
                }
                .subscribeOn(Schedulers.io())
            ).doOnComplete {
                logger.d(LOG_TAG, "startCommandQueueWorker(): set up completed")
            }
            .observeOn(Schedulers.computation())
    }

    /**
     * stop reading the command queue. disposes all subscriptions.
     */
    @CheckReturnValue
    fun stopCommandQueueWorker(): Completable {
        return Completable.fromAction {
            logger.d(LOG_TAG, "stopCommandQueueWorker()")
            // clear, unlike dispose, leaves the container usable, so the worker can be started
            // again.
            disposable.clear()
        }
    }

    /**
     * Chunks hold mtu - 25 bytes each; with mtu 50, a 60-byte request yields chunks of 25, 25 and
     * 10 bytes, and an empty serialization yields an empty list.
     */
    internal fun splitRequestIntoByteArrays(mtu: Int, request: Command.Request): Single<List<ByteArray>> {
        return Single.fromCallable {
            // split the serialized request into chunks of (mtu - 25) bytes
            val writeCommand = request.serialize()
            val writes = mutableListOf<ByteArray>()

            var startIdx = 0

            while (startIdx < writeCommand.size) {
                val endIdxTemp = startIdx + mtu - 25

                // lastIndex + 1 equals the size, so the final chunk is clamped to the end of the
                // array.
                val endIdx = if (endIdxTemp > writeCommand.lastIndex + 1) writeCommand.lastIndex + 1 else endIdxTemp

                val writeEntry = writeCommand.copyOfRange(startIdx, endIdx)

                writes.add(writeEntry)
                startIdx = endIdx
            }

            // toList returns a read-only copy of the collected chunks.
            return@fromCallable writes.toList()
        }
    }

    @CheckReturnValue
    internal fun sendBatches(batches: Observable<TransmissionBatch>, administrationService: CharacteristicServiceProperty): Completable {
        // Writes run strictly in order, each starting after the previous one succeeds, and the
        // first failed write fails the whole Completable.
        return batches.concatMapCompletable { requestBatch ->
            bleManager.writeCharacteristics(administrationService.service, administrationService.writeCharacteristic, requestBatch.serialize()).ignoreElement()
                .doOnError {
                    logger.e(LOG_TAG, "Error sending $requestBatch: ${it.localizedMessage}")
                }
        }
    }

    @CheckReturnValue
    internal fun readTransmissionBatch(administrationService: CharacteristicServiceProperty): Maybe<TransmissionBatch> {
        return bleManager.readCharacteristics(
            administrationService.service,
            administrationService.readCharacteristic
        ).flatMapMaybe {
            // An empty read becomes an empty Maybe, so that poll tick produces nothing.
            Maybe.fromCallable {
                if (it.isEmpty()) { // nothing to read
                    return@fromCallable null
                }
                val batch = TransmissionBatch.deserialize(it)
                logger.d(LOG_TAG, "received batch: $batch")
                batch
            }
        }
    }

    @CheckReturnValue
    internal fun Completable.pollCommandResponse(administrationService: CharacteristicServiceProperty, requestId: Long): Single<EnqueuedResponse> {
        // andThen starts polling only after every batch write has completed.
        return andThen(Single.create<EnqueuedResponse> { emitter ->
            val responseBatches = mutableMapOf<Int, TransmissionBatch>()

            // A tick every 100 ms; while one read and acknowledge is still running,
            // onBackpressureDrop discards the extra ticks.
            val emitUpdater = Flowable.interval(100, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .concatMapMaybe {
                    // Batches for other request ids are skipped without an acknowledgement.
                    readTransmissionBatch(administrationService)
                        .filter { it.requestId == requestId }
                        .flatMap { respondedBatch ->
                            bleManager.writeCharacteristics(administrationService.service, administrationService.writeCharacteristic, respondedBatch.generateAcknowledgeData())
                                .map {
                                    // Keying by batchIndex means a batch read twice replaces
                                    // itself instead of being counted twice.
                                    responseBatches[respondedBatch.batchIndex] = respondedBatch
                                    respondedBatch
                                }.toMaybe()
                                .timeout(15, TimeUnit.SECONDS)
                        }
                }.filter {
                    // Runs only after a batch was stored, so the map is non-empty; with count 3,
                    // it passes once indices 0, 1 and 2 are all present.
                    responseBatches.size == responseBatches.values.first().batchCount
                }.firstOrError()
                .map {
                    var completePayload = byteArrayOf()
                    // Payloads are joined in index order, whatever order the batches arrived in.
                    responseBatches.values.sortedBy { it.batchIndex }.forEach {
                        completePayload += it.payload
                    }
                    return@map responseBatches.values.first().requestId to completePayload
                }.map {
                    // A null parse result throws at the !! assertion, which reaches
                    // emitter.onError and so the worker's retry.
                    EnqueuedResponse(
                        it.first,
                        Command.Response.parseCommand(it.second)!!
                    )
                }.subscribe({
                    emitter.onSuccess(it)
                }, {
                    emitter.onError(it)
                })

            emitter.setCancellable {
                // Disposing stops the interval, so polling ends when the Single is disposed or
                // resubscribed by a retry.
                emitUpdater.dispose()
            }
        })
    }

    /**
     * clientIdentifier selects the administration service used for this request.
     */
    internal data class EnqueuedRequest(val requestId: Long, val clientIdentifier: ClientIdentifier, val request: Command.Request)
    internal data class EnqueuedResponse(val requestId: Long, val response: Command.Response)
    /**
     * The requestId lets only the matching enqueueCommand Single fail with this throwable.
     */
    internal data class QueueError(val requestId: Long, val throwable: Throwable)
}
