/*
 * Combines several file-name parsers and tries them in list order, returning the first non-null
 * date-time.
 */
package com.pelberio.comm.media

import org.threeten.bp.LocalDateTime

class MediaFileNameHandler(private val deviceFileNameParser: List<DeviceFileNameParser>) {
    constructor(vararg deviceFileNameParser: DeviceFileNameParser) : this(deviceFileNameParser.asList())

    /**
     * The sequence is lazy, so parsers after the first hit are never called; with an empty list or
     * no match the result is null.
     */
    fun parseDateTimeFromFilename(fileName: String, mediaType: MediaType): LocalDateTime? = deviceFileNameParser.asSequence()
        .mapNotNull { it.parseDateTimeFromFilename(fileName, mediaType) }
        .firstOrNull()
}
