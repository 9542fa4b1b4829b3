package edu.nornedor.birds.merlin.nuggets.repository

import android.net.Uri

import io.reactivex.Single

/**
 * Callers receive the Uri through a Single, so resolving it may be asynchronous.
 */
interface NuggetMediaRepository {
  /**
   * Retrieves the url for the media on the nugget.
   */
  fun getMediaUri(nuggetId: String, mediaId: String): Single<Uri>
}
