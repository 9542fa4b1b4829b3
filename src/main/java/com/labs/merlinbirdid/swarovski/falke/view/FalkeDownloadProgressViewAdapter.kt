/*
 * Turns a DownloadPictureProgress into the strings and numbers that the progress view binds. dto
 * is a computed property that rebuilds its values from downloadProgress on every read. A null
 * progress counts as zero for every field.
 */
package com.labs.merlinbirdid.swarovski.falke.view

import android.content.Context

import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.falke.picture.data.DownloadPictureProgress

class FalkeDownloadProgressViewAdapter(private val context: Context) {

    var downloadProgress: DownloadPictureProgress? = null

    val dto: FalkeDownloadProgressViewDto
        get() = FalkeDownloadProgressViewDto(
            message = getMessage(),
            downloadedItems = getItemsDownloaded(),
            totalItems = getTotalItems(),
            progress = getProgress()
        )

    private fun getMessage() : String {
        val itemsDownloaded = getItemsDownloaded()
        val totalItems = getTotalItems()

        // If 2 of 5 items are done, the message is formatted with 3 and 5, counting the item now
        // in progress. If 5 of 5 are done, or there is no progress (0 of 0), the finishing message
        // is used instead.
        return if (itemsDownloaded < totalItems) {
            context.getString(
                R.string.falke_photos_downloading,
                itemsDownloaded.inc(),
                totalItems
            )
        } else {
            context.getString(R.string.falke_finishing_download)
        }
    }

    private fun getItemsDownloaded() = downloadProgress?.alreadyDownloadedItems ?: 0

    private fun getTotalItems() = downloadProgress?.totalNumberOfItems ?: 0

    private fun getProgress() = downloadProgress?.progress ?: 0


}
