/*
 * Retrofit asks this factory for a string converter for each parameter type, and only LocalDate
 * gets one, formatted with the ISO local-date pattern.
 */
package edu.nornedor.birds.merlin.places.api.moshi

import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Writes LocalDate request parameters as ISO dates, such as 2024-05-01.
 */
class LocalDateConverterFactory : Converter.Factory() {

    /**
     * Returning null for every other type lets Retrofit move on to its next converter factory.
     */
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? =
        if (type == LocalDate::class.java) Converter<LocalDate, String> { DateTimeFormatter.ISO_LOCAL_DATE.format(it) } else null
}
