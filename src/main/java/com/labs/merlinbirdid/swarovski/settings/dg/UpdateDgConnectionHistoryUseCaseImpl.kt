/*
 * On subscription, runs on the io scheduler and records in shared preferences that a connection
 * once happened, but only for a Connected status; any other status completes without side effects.
 */
package com.labs.merlinbirdid.swarovski.settings.dg

import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class UpdateDgConnectionHistoryUseCaseImpl : UpdateDgConnectionHistoryUseCase {

    override fun updateConnectionHistory(status: DgConnectionStatus): Completable {
        return Completable.fromAction {
            if (status is DgConnectionStatus.Connected) {
                // The flag is only ever set to true here, so later disconnects never clear it.
                if (!SharedPreferenceHelper.hasConnectedToDgInThePast()) {
                    SharedPreferenceHelper.setHasConnectedToDgInThePast(true)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

}
