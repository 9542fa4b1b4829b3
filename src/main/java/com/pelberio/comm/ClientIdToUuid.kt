/*
 * Unwraps a client identifier into the UUID it holds, so it can be passed wherever a mapping
 * function is expected.
 */
package com.pelberio.comm

import com.pelberio.comm.definition.ClientIdentifier

import java.util.UUID

internal object ClientIdToUuid : (ClientIdentifier) -> UUID {
    override fun invoke(clientId: ClientIdentifier): UUID {
        return clientId.value
    }
}
