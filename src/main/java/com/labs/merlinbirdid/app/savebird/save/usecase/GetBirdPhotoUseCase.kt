/*
 * Finds a locally stored photo for a sighting's species and returns it as a file Uri wrapped in a
 * Maybe.
 */
package com.labs.merlinbirdid.app.savebird.save.usecase

import android.content.Context
import android.net.Uri
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.model.ImageTileItem
import com.labs.merlinbirdid.util.FileUtil
import io.reactivex.Maybe
import java.io.File

class GetBirdPhotoUseCase(
    private val context: Context
) {
    /** Returns the Uri of a stored photo of the SightingSummary's species, if one is available. */
    fun getPhoto(summary: SightingSummary): Maybe<Uri> {
        // The file lookup runs right away when getPhoto is called, not when the Maybe is
        // subscribed, so it runs on the caller's thread.
        return getUriBirdPhoto(summary)
            ?.let { Maybe.just(it) }
            ?: Maybe.empty()
    }

    private fun getUriBirdPhoto(summary: SightingSummary): Uri? {
        val imageListItems: ArrayList<ImageTileItem> =
            FileUtil.getImageTileItems(
                summary.speciesCode,
                summary.commonName,
                summary.scientificName,
                context
            )

        // Only the first image tile item is used, and an empty list gives null here.
        val imagePath: String? = imageListItems
            .getOrNull(0)
            ?.imagePath

        // A null or blank path gives null, so getPhoto completes empty rather than with an error.
        return if (!imagePath.isNullOrBlank()) {
            Uri.fromFile(File(imagePath))
        } else {
            null
        }
    }
}
