/*
 * Contract for turning a connection status into a deferred update of stored connection history.
 */
package com.labs.merlinbirdid.swarovski.settings.dg

import com.labs.merlinbirdid.swarovski.dg.DgConnectionStatus

import io.reactivex.Completable

interface UpdateDgConnectionHistoryUseCase {

    fun updateConnectionHistory(status: DgConnectionStatus): Completable
}
