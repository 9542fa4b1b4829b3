/*
 * Implements the latest-picture lookup by always completing empty.
 */
package edu.nornedor.birds.falke.picture

import edu.nornedor.birds.falke.FalkeCommManager
import io.reactivex.Maybe

@Deprecated("")
class GetLatestDownloadedPictureUseCaseImpl(private val falkeCommManager: FalkeCommManager) : GetLatestDownloadedPictureUseCase {

    override fun getLatestImage(): Maybe<GetLatestDownloadedPictureUseCase.LatestDownloadedPictureResult> {
        // Completes with no value, so subscribers get onComplete and never a result.
        return Maybe.empty()
    }
}
