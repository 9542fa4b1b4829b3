/*
 * Ties MQTT connection changes to BLE commands. start subscribes to the MQTT state stream, stop
 * clears that subscription, and setCurrentlyDisconnecting sets a flag that the stream reads before
 * it acts. On each new Disconnected state the stream sends the force-connect command, then enables
 * polling, then emits on the relay. A failure is logged and swallowed, so the MQTT subscription
 * stays alive for later drops. All three methods are deferred, so nothing happens until the
 * returned Completable is subscribed.
 */
package com.pelberio.comm.sdk.ble.native_

import com.jakewharton.rxrelay2.PublishRelay
import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.sdk.ConnectionManager
import com.pelberio.comm.sdk.ble.BleConnectionManager
import com.pelberio.comm.sdk.mqtt.MQTTConnectionManager
import com.pelberio.logging.SOLogger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Manages the fail over to BLE when the MQTT connection is lost.
 *
 * Observes the MQTT connection state and, when it changes to disconnected while no intended
 * disconnect is in progress, forces a BLE connection and enables polling over BLE.
 */
internal class BleFailOverManager(
	private val bleConnectionManager: BleConnectionManager,
	private val mqttConnectionManager: MQTTConnectionManager,
	private val logger: SOLogger
) {

	/**
	 * Holds the MQTT watch subscription; stop calls clear rather than dispose, so a later start
	 * can add a new subscription.
	 */
	private val disposable = CompositeDisposable()

	/**
	 * Read inside the filter on each Disconnected emission, so setting it before an intended
	 * disconnect suppresses fail over for that drop.
	 */
	private var isCurrentlyDisconnecting: Boolean = false

	private val bleFailOverPerformedRelay: PublishRelay<Unit> = PublishRelay.create()

	val bleFailOverPerformedObservable: Observable<Unit>
		get() = bleFailOverPerformedRelay

	@CheckReturnValue
	fun start(clientIdentifier: ClientIdentifier): Completable {
		return Completable.fromAction {
			logger.d(LOG_TAG, "start(clientIdentifier: $clientIdentifier)")
			// Resets the flag so that a true value left from an earlier session does not block
			// fail over.
			isCurrentlyDisconnecting = false

			mqttConnectionManager.connectionStateObservable
				// ignore the initially emitted state
				.skip(1)
				.distinctUntilChanged()
				.filter { it == ConnectionManager.ConnectionState.Disconnected }
				.filter { !isCurrentlyDisconnecting }
				.flatMapCompletable {
					bleConnectionManager.sendForceBleConnectionCommand(clientIdentifier)
						.andThen(bleConnectionManager.setPollingEnabled(clientIdentifier, enable = true))
						.andThen(Completable.fromAction {
							bleFailOverPerformedRelay.accept(Unit)
						})
						.doOnError { logger.d(LOG_TAG, "BLE fail over failed: $it") }
						.onErrorComplete()
				}
				.subscribe()
				.addTo(disposable)
		}
	}

	@CheckReturnValue
	fun stop(): Completable {
		return Completable.fromAction {
			logger.d(LOG_TAG, "stop()")
			disposable.clear()
		}
	}

	@CheckReturnValue
	fun setCurrentlyDisconnecting(currentlyDisconnecting: Boolean): Completable {
		return Completable.fromAction {
			logger.d(LOG_TAG, "setCurrentlyDisconnecting(currentlyDisconnecting: $currentlyDisconnecting)")
			isCurrentlyDisconnecting = currentlyDisconnecting
		}
	}

	companion object {
		private const val LOG_TAG = "BleFailOverManager"
	}
}
