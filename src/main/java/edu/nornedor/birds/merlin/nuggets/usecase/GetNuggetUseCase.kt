/*
 * Contract for fetching a nugget as an Observable of responses, keyed either by species code and
 * location or by nugget id.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import edu.nornedor.birds.merlin.nuggets.data.NuggetResponse
import io.reactivex.Observable

interface GetNuggetUseCase {

    sealed interface Request {
        /**
         * Declared on the sealed parent so callers can read it without matching on the request
         * variant.
         */
        val allowDownload: Boolean

        data class LiveSoundId(
            override val allowDownload: Boolean,
            val speciesCode: String,
            val location: MerlinLocation,
        ) : Request

        data class PlaybackSoundId(
            override val allowDownload: Boolean,
            val nuggetId: String,
        ) : Request
    }

    fun getNugget(request: Request): Observable<NuggetResponse>
}
