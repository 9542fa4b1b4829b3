/*
 * Declares reading the identification result stored for an image URI, delivered as a Single.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri
import edu.nornedor.birds.falke.picture.data.FalkeIdResult
import io.reactivex.Single

interface ParseFalkeIdResultUseCase {
    fun getIdResult(uri: Uri): Single<FalkeIdResult>
}
