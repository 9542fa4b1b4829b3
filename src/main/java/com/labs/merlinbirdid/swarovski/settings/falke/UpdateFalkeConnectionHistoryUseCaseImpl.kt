/*
 * On subscription, runs on the io scheduler and, for a Connected status only, reports the
 * connection type to tracking and then sets a preference flag marking a past connection; other
 * statuses complete without side effects.
 */
package com.labs.merlinbirdid.swarovski.settings.falke

import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.falke.connection.ConnectionType
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class UpdateFalkeConnectionHistoryUseCaseImpl : UpdateFalkeConnectionHistoryUseCase {

    override fun updateConnectionHistory(status: FalkeConnectionStatus): Completable {
        return Completable.fromAction {
            if (status is FalkeConnectionStatus.Connected) {
                // Tracking fires on every Connected status, unlike the flag below, which is set
                // once.
                logConnected(status)
                if (!SharedPreferenceHelper.hasConnectedToFalkeInThePast()) {
                    SharedPreferenceHelper.setHasConnectedToFalkeInThePast(true)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun logConnected(status: FalkeConnectionStatus.Connected) {
        AppTracking.onAxVisioConnected(
            when (status.type) {
                ConnectionType.Ble -> "ble"
                ConnectionType.Wifi -> "wifi"
            }
        )
    }

}
