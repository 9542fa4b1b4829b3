package com.labs.merlinbirdid.photoid.usecase

import com.labs.merlinbirdid.photoid.model.download.PhotoIdManifest

/**
 * Implementations return null instead of throwing when the cached manifest cannot be read.
 */
interface GetCachedPhotoIdManifestUseCase {

    /**
     * read manifest from the JSON cached in shared preferences
     *
     * @return PhotoIdManifest instance or null if unable
     */
    fun getCachedPhotoIdManifest(): PhotoIdManifest?

}
