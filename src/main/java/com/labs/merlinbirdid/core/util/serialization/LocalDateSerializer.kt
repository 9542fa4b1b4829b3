/*
 * Converts LocalDate to and from a plain string for kotlinx.serialization: serialize writes
 * yyyy-MM-dd and deserialize reads it with the default ISO parser, so an encoded date decodes back
 * to the same value.
 */
package com.labs.merlinbirdid.core.util.serialization

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)
	
	override fun serialize(encoder: Encoder, value: LocalDate) {
		encoder.encodeString(value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))
	}
	
	override fun deserialize(decoder: Decoder): LocalDate {
		// With no formatter, parse expects ISO yyyy-MM-dd, so other text throws
		// DateTimeParseException.
		return LocalDate.parse(decoder.decodeString())
	}
}
