/*
 * Takes a connection manager and client identifier pair and asks that manager to use the stored
 * context for the client, returning its possibly null response.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.SOContext
import io.reactivex.SingleSource

internal class UseContextLambda(private val soContext: SOContext): Function1<Pair<ConnectionManager<*, *>, ClientIdentifier>, SingleSource<out UseContextResponse?>> {
    // ------------ Invoke Method ----------------

    override fun invoke(lastConnectionManagerAndClientIdentifier: Pair<ConnectionManager<*, *>, ClientIdentifier>): SingleSource<out UseContextResponse?> =
        lastConnectionManagerAndClientIdentifier.run {
            first.useContext(second, soContext)
        }
}
