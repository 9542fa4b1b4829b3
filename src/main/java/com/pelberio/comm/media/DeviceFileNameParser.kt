/*
 * Contract for reading a date-time from a device file name; the result may be null.
 */
package com.pelberio.comm.media

import org.threeten.bp.LocalDateTime

interface DeviceFileNameParser {
    fun parseDateTimeFromFilename(fileName: String, mediaType: MediaType): LocalDateTime?
}
