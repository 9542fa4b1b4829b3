/*
 * Extracts a capture time from a device media file name by dropping the extension, keeping the
 * text after the last underscore and before the first space, and reading it as yyyyMMdd-HHmmss
 * with optional milliseconds. A name that does not fit this shape yields null.
 */
package com.pelberio.comm

import com.pelberio.comm.media.DeviceFileNameParser
import com.pelberio.comm.media.MediaType
import org.threeten.bp.LocalDateTime

class SOCommDeviceFileNameParser : DeviceFileNameParser {
    override fun parseDateTimeFromFilename(fileName: String, mediaType: MediaType): LocalDateTime? {
        // A name without any dot becomes empty here, so it ends up blank and the method returns
        // null.
        val fileNameWithoutExtension = fileName.substringBeforeLast(".", missingDelimiterValue = "")
        val fileNameWithoutPrefix = fileNameWithoutExtension.substringAfterLast("_")
        val dateTimeString = fileNameWithoutPrefix
            .substringBefore(" ") // ignore any text after the date time
            .takeIf { it.isNotBlank() }

        // Length 15 fits 20210314-153045, and length 19 fits 20210314-153045.123, which gives 123
        // ms or 123000000 nanoseconds. Digits that parse but are out of range, such as month 13,
        // make LocalDateTime.of throw instead of returning null.
        return dateTimeString?.takeIf { (it.length == 15 || it.length == 19) && it[8] == '-' }?.let {
            val year = dateTimeString.substring(0, 4).toIntOrNull()
            val month = dateTimeString.substring(4, 6).toIntOrNull()
            val day = dateTimeString.substring(6, 8).toIntOrNull()
            val hour = dateTimeString.substring(9, 11).toIntOrNull()
            val minute = dateTimeString.substring(11, 13).toIntOrNull()
            val second = dateTimeString.substring(13, 15).toIntOrNull()
            val millisecond = if (dateTimeString.length == 19) dateTimeString.substring(16, 19).toIntOrNull() else null

            if (year != null && month != null && day != null && hour != null && minute != null && second != null) {
                LocalDateTime.of(year, month, day, hour, minute, second, (millisecond ?: 0) * 1000000)
            } else {
                null
            }
        }
    }
}
