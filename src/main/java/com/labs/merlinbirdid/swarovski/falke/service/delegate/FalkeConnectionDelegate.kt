package com.labs.merlinbirdid.swarovski.falke.service.delegate

import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import io.reactivex.Completable
import io.reactivex.Observable

@Deprecated("")
interface FalkeConnectionDelegate {
    /**
     * Stream of connection status changes; connect and disconnect only complete or fail, returning
     * no status.
     */
    val falkeConnStatus: Observable<FalkeConnectionStatus>
    /**
     * This method tries to open a connection to the falke
     */
    fun connect(): Completable

    /**
     * This method closes any opened connection to the falke
     */
    fun disconnect(): Completable
}
