/*
 * Models a nugget request as three sealed cases, each fixing a scope and a download flag, and
 * answers with NuggetDetails as an o_2.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import common.Location
import m60.o_2
import nuggetmodel.NuggetDetails

interface GetNuggetUseCase {

    fun getNugget(request: Request): o_2<NuggetDetails>

    sealed interface Request {
        val allowDownload: Boolean
        val scope: String

        // Only nuggetId is in the constructor, so the generated equals compares nuggetId alone.
        data class ObsDeck(val nuggetId: String) : Request {
            /**
             * Because this is false, hashCode is 1237 * 31 + nuggetId.hashCode(), that is 38347
             * plus the id's hash.
             */
            override val allowDownload: Boolean = false
            override val scope = "obs_deck"

            // allowDownload is always false but still takes part in hashCode and toString
            override fun hashCode() = allowDownload.hashCode() * 31 + nuggetId.hashCode()

            /**
             * Scope is left out here. As a body property it is also left out of the generated
             * toString of both sound-id cases.
             */
            override fun toString() = "ObsDeck(allowDownload=false, nuggetId=$nuggetId)"
        }

        data class LiveSoundId(
            override val allowDownload: Boolean,
            val speciesCode: String,
            val location: Location,
        ) : Request {
            override val scope = "sound_id"
        }

        data class PlaybackSoundId(
            override val allowDownload: Boolean,
            val nuggetId: String,
        ) : Request {
            override val scope = "sound_id"
        }
    }
}
