package edu.nornedor.birds.merlin.content.species_packs.install.usecase

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.repository.BirdImageRepository
import edu.nornedor.birds.merlin.content.repository.BirdSoundsRepository
import edu.nornedor.birds.merlin.content.repository.ImageCaptionsRepository
import edu.nornedor.birds.merlin.content.repository.RangeMapCreditsRepository
import edu.nornedor.birds.merlin.content.repository.RangeMapsRepository
import edu.nornedor.birds.merlin.content.repository.SoundCaptionsRepository

import io.reactivex.Completable

/**
 * Clears a species' directory before a pack install, so files from an earlier install aren't mixed
 * with the new ones.
 */
internal class PreInstallUseCaseImpl(
  private val soundsRepository: BirdSoundsRepository,
  private val imagesRepository: BirdImageRepository,
  private val imageCaptionsRepository: ImageCaptionsRepository,
  private val soundCaptionsRepository: SoundCaptionsRepository,
  private val mapsRepository: RangeMapsRepository,
  private val mapCreditsRepository: RangeMapCreditsRepository
) : PreInstallUseCase {

  /**
   * Prepares to install the maps, audio, and images into this species' data directory.
   *
   * Any contents that already exists in the directory before the new items are written, will be
   * deleted.
   *
   * @param speciesCode The species to install.
   * @param packType The tier of the species pack that will be installed.
   */
  override fun prepareToInstall(speciesCode: String, packType: SpeciesPackType): Completable =
    when (packType) {
      // Lite steps run in order through andThen; the first failing deletion ends the chain with
      // its error and skips later ones.
      SpeciesPackType.Lite -> prepareLitePack(speciesCode)
      // Extended is an upgrade, so only extended sounds are removed; images, maps and lite sounds
      // stay.
      SpeciesPackType.Extended -> prepareExtendedPack(speciesCode)
    }

  /**
   * Prepare for a new lite pack install.
   *
   * All data files must be removed. This also removes any old guide caption files (legacy).
   *
   * @param speciesCode The species to install.
   */
  private fun prepareLitePack(speciesCode: String): Completable =
    soundsRepository.deleteLiteSounds(speciesCode)
      .andThen(imagesRepository.deleteImages(speciesCode))
      .andThen(imageCaptionsRepository.deleteLegacyCaptions(speciesCode))
      .andThen(soundCaptionsRepository.deleteLegacyCaptions(speciesCode))
      .andThen(mapsRepository.deleteMaps(speciesCode))
      .andThen(mapCreditsRepository.deleteLegacyMapCredits(speciesCode))

  /**
   * Prepare for an upgrade to an extended pack.
   *
   * Only deletes the audio files.
   *
   * @param speciesCode The species to install.
   */
  private fun prepareExtendedPack(speciesCode: String): Completable =
    soundsRepository.deleteExtendedSounds(speciesCode)

}
