/*
 * Builds per-client topic strings for SDK administration traffic going in and out, and for context
 * availability changes. Each string differs only by its in or out segment and ends with the client
 * identifier's value.
 */
package com.pelberio.comm.shared

import com.pelberio.comm.definition.ClientIdentifier

object InternalSdkTopic {

    fun getAdministrativeTopicIn(clientIdentifier: ClientIdentifier): String {
        return "internal/in/sdk/wifi/administration/${clientIdentifier.value}"
    }

    fun getAdministrativeTopicOut(clientIdentifier: ClientIdentifier): String {
        return "internal/out/sdk/wifi/administration/${clientIdentifier.value}"
    }

    fun getContextAvailabilityChangedTopic(clientIdentifier: ClientIdentifier): String {
        return "internal/out/sdk/wifi/contextAvailabilityChanged/${clientIdentifier.value}"
    }
}
