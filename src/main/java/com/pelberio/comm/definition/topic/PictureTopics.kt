/*
 * Converts between java.util.UUID and the protobuf MediaUUID message by copying its two 64-bit
 * halves unchanged in both directions.
 */
package com.pelberio.comm.definition.topic

import java.util.UUID

internal fun UUID.toProtobufBuilder(): MediaProto.MediaUUID.Builder =
    MediaProto.MediaUUID.newBuilder()
        .setMostSignificantUuidBits(mostSignificantBits)
        .setLeastSignificantUuidBits(leastSignificantBits)

internal fun MediaProto.MediaUUID.toUUID(): UUID =
    UUID(mostSignificantUuidBits, leastSignificantUuidBits)
