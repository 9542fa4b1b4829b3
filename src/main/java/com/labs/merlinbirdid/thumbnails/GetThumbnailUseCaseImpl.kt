/*
 * Fulfils the lookup by passing the species code straight to the shared ThumbnailManager instance
 * and returning its Thumbnail unchanged.
 */
package com.labs.merlinbirdid.thumbnails

import com.labs.merlinbirdid.util.Thumbnail
import com.labs.merlinbirdid.util.ThumbnailManager

class GetThumbnailUseCaseImpl : GetThumbnailUseCase {

  private val thumbnailManager: ThumbnailManager = ThumbnailManager.getInstance()

  override fun getThumbnail(speciesCode: String): Thumbnail {
    return thumbnailManager.getThumbnail(speciesCode)
  }
}
