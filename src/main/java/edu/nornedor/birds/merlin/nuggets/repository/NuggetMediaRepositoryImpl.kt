package edu.nornedor.birds.merlin.nuggets.repository

import android.net.Uri

import com.labs.merlinbirdid.core.webservices.WebApiHost
import io.reactivex.Single

import timber.log.Timber

/**
 * Provides the media urls based on nugget id and the media id. Uses a
 * predefined base url and a structure to compile them.
 */
class NuggetMediaRepositoryImpl : NuggetMediaRepository {

  /**
   * The uri is built at call time, not on subscription, and this Single never emits an error.
   */
  override fun getMediaUri(nuggetId: String, mediaId: String): Single<Uri> =
      Single.just(buildUri(nuggetId, mediaId))

  private fun buildUri(nuggetId: String, mediaId: String): Uri {
    return try {
      Uri.parse(getMediaUrl(nuggetId, mediaId))
    } catch (ex: Exception) {
      Timber.w(ex, "buildUri()")
      // A parse failure is logged and becomes Uri.EMPTY rather than an error.
      Uri.EMPTY
    }
  }

  private fun getMediaUrl(nuggetId: String, mediaId: String): String {
    // Ids n1 and m2 give BASE_URL/n1/media/m2; ids are inserted without encoding.
    return WebApiHost.url("$BASE_URL/$nuggetId/$MEDIA_DIR/$mediaId")
  }

  private companion object {
    const val BASE_URL = "http://assets-host.example/nuggets"
    const val MEDIA_DIR = "media"
  }

}
