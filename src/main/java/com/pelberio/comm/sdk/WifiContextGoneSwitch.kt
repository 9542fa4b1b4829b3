/*
 * Handles the loss of the last WiFi context by logging, sending the force-BLE command for the
 * current client, then running the WiFi teardown tasks.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.definition.SOContext

import io.reactivex.Completable

import kotlin.Pair

/**
 * Extension lambda which forces the BLE connection using cmd on BLE connection manager.
 */
internal class WifiContextGoneSwitch(
    private val api: DefaultSOCommOutsideAPI
) : (Pair<Set<SOContext>, SOCommOutsideAPI.ConnectionState>) -> Completable {
    override fun invoke(pair: Pair<Set<SOContext>, SOCommOutsideAPI.ConnectionState>) = api.run {
        logger.d("SDK", "Switching back to BLE connection as last used WIFI context has disappeared")
        // Teardown starts only after the force-BLE command completes; if that command fails, the
        // teardown is skipped.
        requireClientIdentifier()
            .flatMapCompletable(ForceBleConnection(this))
            .andThen(tasksToFinishWifiConnection())
    }
}
