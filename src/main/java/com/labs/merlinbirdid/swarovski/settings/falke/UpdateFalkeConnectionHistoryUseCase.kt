/*
 * Contract for turning a connection status into a deferred update of stored connection history.
 */
package com.labs.merlinbirdid.swarovski.settings.falke

import edu.nornedor.birds.falke.connection.FalkeConnectionStatus

import io.reactivex.Completable

interface UpdateFalkeConnectionHistoryUseCase {

    fun updateConnectionHistory(status: FalkeConnectionStatus): Completable
}
