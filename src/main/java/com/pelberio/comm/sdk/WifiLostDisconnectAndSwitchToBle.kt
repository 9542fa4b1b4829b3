package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ConnectionType

import io.reactivex.Completable

/**
 * Extension lambda which handles a lost WiFi connection: notifies the StateManager, disconnects the
 * MqttConnectionManager, releases the contexts switched to BLE and sets the current connection type to BLE.
 */
internal class WifiLostDisconnectAndSwitchToBle(private val api: DefaultSOCommOutsideAPI) : (Unit) -> Completable {
    /**
     * Each step starts only after the previous one completes; an error in any step skips the rest,
     * so BLE is never announced.
     */
    override fun invoke(unit: Unit) = api.stateManager.onWifiConnectionLost()
        .andThen(api.mqttConnectionManager.disconnect())
        .andThen(api.onReleaseContextSwitchedToBle())
        .andThen(Completable.fromAction {
            api.currentConnectionTypeBehaviorSubject.onNext(ConnectionType.BLE)
        })
}
