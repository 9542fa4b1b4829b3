/*
 * Contract that combines an image Uri with its parsed FalkeIdResult into a single emitted
 * FalkeIdDto.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri
import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto
import edu.nornedor.birds.falke.picture.data.FalkeIdResult
import io.reactivex.Single

interface BuildFalkeIdDtoUseCase {

    fun getBirds(uri: Uri, falkeIdResult: FalkeIdResult): Single<FalkeIdDto>

}
