/*
 * Builds a species' sound list by putting lite sounds and then extended sounds from
 * BirdSoundsRepository together. Each sound gets a title from GetSoundCaptionsUseCase, then
 * author, location and date from GetSoundMetadataUseCase. Each flatMap waits for the previous
 * Single, and any failure fails the result.
 */
package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.audio.usecase.GetSoundMetadataUseCase
import edu.nornedor.birds.merlin.content.data.BirdSound
import edu.nornedor.birds.merlin.content.repository.BirdSoundsRepository

import io.reactivex.Observable
import io.reactivex.Single

internal class GetBirdSoundsUseCaseImpl(
    private val birdSoundsRepository: BirdSoundsRepository,
    private val getSoundCaptionsUseCase: GetSoundCaptionsUseCase,
    private val getSoundMetadataUseCase: GetSoundMetadataUseCase
) : GetBirdSoundsUseCase {

    override fun getSounds(speciesCode: String): Single<List<BirdSound>> {
        // Lite sounds come first in the combined list, and extended sounds follow them.
        return birdSoundsRepository.getLiteSounds(speciesCode)
            .flatMap { liteSounds ->
                birdSoundsRepository.getExtendedSounds(speciesCode).map { extendedSounds ->
                    liteSounds + extendedSounds
                }
            }
            .flatMap { sounds ->
                getSoundCaptionsUseCase.getSoundCaptions(speciesCode).map { captions ->
                    addCaptions(sounds, captions)
                }
            }
            .flatMap { sounds -> addMetadata(sounds) }
    }

    private fun addCaptions(
        sounds: List<BirdSound>,
        captions: Map<String, String>
    ): List<BirdSound> {
        return sounds.map { sound ->
            val name = sound.getName()
            var updatedSound = sound
            if (name != null) {
                // A sound with a name but no caption gets an empty title. Only a null name leaves
                // the existing title in place.
                updatedSound = updatedSound.copy(title = captions[name] ?: "")
            }
            updatedSound
        }
    }

    private fun addMetadata(sounds: List<BirdSound>): Single<List<BirdSound>> {
        // flatMapSingle merges results in the order they complete, so the list can differ from the
        // input order if the metadata Singles finish asynchronously.
        return Observable.fromIterable(sounds).flatMapSingle { sound ->
            getSoundMetadataUseCase.getMetadata(sound.uri).map { metadata ->
                sound.copy(
                    author = metadata.author,
                    location = metadata.location,
                    date = metadata.date
                )
            }
        }.toList()
    }

    private fun BirdSound.getName(): String? {
        // The name is the last path segment with its final extension removed, so "x/s1.mp3" gives
        // "s1".
        return uri.lastPathSegment?.substringBeforeLast(delimiter = ".")
    }
}
