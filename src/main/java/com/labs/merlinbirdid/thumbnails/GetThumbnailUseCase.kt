/*
 * Declares a lookup of a Thumbnail by species code, keeping callers independent of how thumbnails
 * are stored.
 */
package com.labs.merlinbirdid.thumbnails

import com.labs.merlinbirdid.util.Thumbnail

interface GetThumbnailUseCase {

  fun getThumbnail(speciesCode: String): Thumbnail
}
