/*
 * Gson adapter that writes a ZonedDateTime as a string in one fixed pattern and reads that same
 * pattern back.
 */
package com.pelberio.api.gettingstarted.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

/**
 * Transforms [ZonedDateTime]s to [String]s and back.
 */
class ZonedDateTimeGsonTypeAdapter : TypeAdapter<ZonedDateTime>() {
    /**
     * Writes a literal Z after the seconds, then the real offset, as in
     * 2020-01-02T03:04:05Z+01:00.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'xxxxx")

    override fun write(out: JsonWriter, value: ZonedDateTime) {
        Timber.v(
            """write():
            |value=$value
            |formatted=${formatter.format(value)}""".trimMargin()
        )
        out.value(formatter.format(value))
    }

    override fun read(reader: JsonReader): ZonedDateTime {
        // Input in any other pattern makes the parse throw.
        return ZonedDateTime.parse(reader.nextString(), formatter)
    }
}
