/*
 * Cuts a list of thumbnail file names down by calling the communication object's ordering
 * extension inside its scope. That extension orders the names by date and keeps at most the given
 * number of the newest ones.
 */
package com.pelberio.comm

internal class NewestThumbnailFilter(
    private val communication: SOCommDeviceCommunication,
    private val maxNumberOfThumbnailsToFetch: Int
) : (List<String>) -> List<String> {
    override fun invoke(fileNames: List<String>): List<String> {
        return with(communication) {
            fileNames.orderThumbnailFilenamesByDateAndFilterOnlyNewest(maxNumberOfThumbnailsToFetch)
        }
    }
}
