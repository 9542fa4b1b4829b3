/*
 * Lets Retrofit write java.time.Instant values in request parameters as UTC ISO-8601 text.
 */
package com.labs.merlinbirdid.core.webservices.retrofit

import java.lang.reflect.Type
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Writes Instant parameters (query, path, header) as ISO-8601 date-times in UTC, such as
 * 2024-05-01T12:00:00Z.
 */
class InstantConverterFactory : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? =
        if (type == Instant::class.java) Converter<Instant, String> { FORMATTER.format(it) } else null

    private companion object {
        /**
         * The zone is needed because an Instant alone has no date fields to format. A nonzero
         * fraction is printed, as in 12:00:00.5Z.
         */
        val FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(ZoneOffset.UTC)
    }
}
