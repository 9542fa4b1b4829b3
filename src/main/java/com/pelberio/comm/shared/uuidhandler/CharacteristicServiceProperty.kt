/*
 * Bundles a service UUID with the read and write characteristic UUIDs.
 */
package com.pelberio.comm.shared.uuidhandler

import java.util.UUID

data class CharacteristicServiceProperty(
    val service: UUID,
    val readCharacteristic: UUID,
    val writeCharacteristic: UUID
)
