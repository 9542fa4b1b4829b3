/*
 * Reads a manifest item from the repository and maps it to a value object. The Rx method wraps the
 * suspend method, so both paths share one lookup and one mapping.
 */
package edu.nornedor.birds.merlin.content.species_manifest.usecase

import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem
import edu.nornedor.birds.merlin.content.species_manifest.data.SpeciesManifestItemVO
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository

import io.reactivex.Maybe

import kotlinx.coroutines.rx2.rxMaybe

/**
 * Handles logic for species manifest retrieval
 */
internal class GetSpeciesManifestItemUseCaseImpl constructor(
        private val repository: SpeciesManifestRepository
) : GetSpeciesManifestItemUseCase {

    override suspend fun getSpeciesManifestItem(speciesCode: String, locale: String): SpeciesManifestItemVO? {

        val manifestItem = repository.getSpeciesManifestItem(speciesCode, locale)

        // A missing item gives null, not an error. The species code in the result is the requested
        // one, not one read from the stored item.
        return manifestItem?.toVO(speciesCode)
    }

    override fun rxGetSpeciesManifestItem(
            speciesCode: String,
            locale: String
    ): Maybe<SpeciesManifestItemVO> = rxMaybe {

        // rxMaybe completes empty when this returns null and emits the value otherwise.
        getSpeciesManifestItem(speciesCode, locale)
    }

    private fun SpeciesManifestItem.toVO(speciesCode: String): SpeciesManifestItemVO {
        // The caption count is the number of sound caption entries. It falls back to 0 when
        // captions or sound captions are null.
        return SpeciesManifestItemVO(
            speciesCode,
            this.liteS3Key,
            this.liteMd5,
            this.captions?.soundCaptions?.entries?.size ?: 0,
            this.liteUncompressedSize,
            this.extS3Key,
            this.extMd5,
            this.extUncompressedSize
        )
    }
}
