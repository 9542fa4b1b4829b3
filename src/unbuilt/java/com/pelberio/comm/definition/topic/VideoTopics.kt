/*
 * Converts between java.util.UUID and the MediaUUID protobuf message by copying its most and least
 * significant 64-bit halves unchanged.
 */
package com.pelberio.comm.definition.topic

import java.util.UUID

internal fun UUID.toProtobufBuilder(): MediaProto.MediaUUID.Builder {
    return MediaProto.MediaUUID.newBuilder()
            .setMostSignificantUuidBits(mostSignificantBits)
            .setLeastSignificantUuidBits(leastSignificantBits)
}

internal fun MediaProto.MediaUUID.toUUID(): UUID {
    return UUID(mostSignificantUuidBits, leastSignificantUuidBits)
}
