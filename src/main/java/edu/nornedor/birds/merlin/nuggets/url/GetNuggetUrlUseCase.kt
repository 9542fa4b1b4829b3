/*
 * Declares a lookup of a nugget's zip location and checksum, returned as a NuggetUrl whose uri and
 * md5 have defaults.
 */
package edu.nornedor.birds.merlin.nuggets.url

import android.net.Uri
import io.reactivex.Single

interface GetNuggetUrlUseCase {
    fun getNuggetUrl(nuggetId: String): Single<NuggetUrl>

    /**
     * [uri] points to the nugget zip
     */
    data class NuggetUrl(
        val nuggetId: String,
        val uri: Uri = Uri.EMPTY,
        val md5: String = ""
    )
}
