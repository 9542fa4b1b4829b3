/*
 * Implements the connection delegate by passing each member straight to the injected
 * FalkeCommManager, adding no state of its own.
 */
package com.labs.merlinbirdid.swarovski.falke.service.delegate.impl

import com.labs.merlinbirdid.swarovski.falke.service.delegate.FalkeConnectionDelegate
import edu.nornedor.birds.falke.FalkeCommManager
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import io.reactivex.Completable
import io.reactivex.Observable

@Deprecated("")
class FalkeConnectionDelegateImpl(private val falkeCommManager: FalkeCommManager) :
        FalkeConnectionDelegate {
    /**
     * This is a getter, so every read asks the manager again rather than caching one stream.
     */
    override val falkeConnStatus: Observable<FalkeConnectionStatus> get() = falkeCommManager.getFalkeConnStatus()

    override fun connect(): Completable = falkeCommManager.connect()
    override fun disconnect(): Completable = falkeCommManager.disconnect()
}
