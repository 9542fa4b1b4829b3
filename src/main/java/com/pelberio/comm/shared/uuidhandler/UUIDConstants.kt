/*
 * Builds UUID triples for two services. The welcome service is fully fixed. The administration
 * service's UUID varies per client, while its read and write characteristic UUIDs stay fixed.
 */
package com.pelberio.comm.shared.uuidhandler

import com.pelberio.comm.definition.ClientIdentifier
import java.util.UUID

class UUIDConstants {

    fun welcomeService(): CharacteristicServiceProperty {
        val service = UUID.fromString("0000FA0F-0000-0053-7761-726F76736B69")
        val readCharacteristic = UUID.fromString("0000FC1B-0000-0053-7761-726F76736B69")
        val writeCharacteristic = UUID.fromString("0000FC1C-0000-0053-7761-726F76736B69")
        return CharacteristicServiceProperty(service, readCharacteristic, writeCharacteristic)
    }

    /**
     * The service UUID embeds the second compartment of the client identifier.
     */
    fun administrationServiceForDevice(clientIdentifier: ClientIdentifier): CharacteristicServiceProperty {
        // UUID.fromString throws IllegalArgumentException if the embedded group is not valid hex.
        val service = UUID.fromString("0000FA10-${clientIdentifier.getAsSecondUUIDCompartmentString()}-0053-7761-726F76736B69")
        val readCharacteristic = UUID.fromString("0000FC1D-0000-0053-7761-726F76736B69")
        val writeCharacteristic = UUID.fromString("0000FC1E-0000-0053-7761-726F76736B69")
        return CharacteristicServiceProperty(service, readCharacteristic, writeCharacteristic)
    }

    private fun ClientIdentifier.getAsSecondUUIDCompartmentString(): String {
        // Takes the second hyphen-separated group of the identifier's string form, so
        // "123e4567-e89b-12d3-a456-426614174000" gives "e89b". If there is no hyphen, get(1)
        // throws IndexOutOfBoundsException.
        return value.toString().split("-", limit = 5).get(1)
    }
}
