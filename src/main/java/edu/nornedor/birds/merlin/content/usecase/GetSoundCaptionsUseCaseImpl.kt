/*
 * Gets a species' sound captions for the app's current locale from SoundCaptionsRepository and
 * trims whitespace around each caption, keeping the keys unchanged. The !! throws at call time,
 * before any Single exists, if no locale string is available.
 */
package edu.nornedor.birds.merlin.content.usecase

import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.merlin.content.repository.SoundCaptionsRepository

import io.reactivex.Single

internal class GetSoundCaptionsUseCaseImpl(
    private val soundCaptionsRepository: SoundCaptionsRepository
) : GetSoundCaptionsUseCase {

    override fun getSoundCaptions(speciesCode: String): Single<Map<String, String>> {
        return soundCaptionsRepository.getCaptions(speciesCode, LanguageManager.getAppLocaleString()!!)
            .map { captions ->
                captions.mapValues { (_, caption) -> caption.trim() }
            }
    }
}
