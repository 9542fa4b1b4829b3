/*
 * Converts LocalTime to and from a plain string for kotlinx.serialization, writing hours and
 * minutes only and reading with the default ISO parser.
 */
package com.labs.merlinbirdid.core.util.serialization

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializer : KSerializer<LocalTime> {
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("LocalTime", PrimitiveKind.STRING)
	
	override fun serialize(encoder: Encoder, value: LocalTime) {
		// Seconds and nanoseconds are dropped, so 14:05:30 is written as "14:05" and decodes to
		// 14:05.
		encoder.encodeString(value.format(DateTimeFormatter.ofPattern("HH:mm")))
	}
	
	override fun deserialize(decoder: Decoder): LocalTime {
		// The ISO parser accepts both "14:05" and "14:05:30".
		return LocalTime.parse(decoder.decodeString())
	}
}
