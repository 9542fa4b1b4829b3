/*
 * Gets a species' image captions for the app's current locale from ImageCaptionsRepository and
 * trims whitespace around each caption, keeping the keys unchanged. The !! throws at call time,
 * before any Single exists, if no locale string is available.
 */
package edu.nornedor.birds.merlin.content.usecase

import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.merlin.content.repository.ImageCaptionsRepository

import io.reactivex.Single

internal class GetImageCaptionsUseCaseImpl(
    private val imageCaptionsRepository: ImageCaptionsRepository
) : GetImageCaptionsUseCase {

    override fun getImageCaptions(speciesCode: String): Single<Map<String, String>> {
        return imageCaptionsRepository.getCaptions(speciesCode, LanguageManager.getAppLocaleString()!!)
            .map { captions ->
                captions.mapValues { (_, caption) -> caption.trim() }
            }
    }
}
