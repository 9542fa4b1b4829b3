package edu.nornedor.birds.merlin.content

import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.content.data.BirdImage
import edu.nornedor.birds.merlin.content.data.BirdSound
import edu.nornedor.birds.merlin.content.data.RangeMap
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository
import edu.nornedor.birds.merlin.content.plumages.PlumageScores
import edu.nornedor.birds.merlin.content.plumages.repository.PlumagesRepository
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.usecase.GetBirdImagesUseCase
import edu.nornedor.birds.merlin.content.usecase.GetBirdSoundsUseCase
import edu.nornedor.birds.merlin.content.usecase.GetRangeMapsUseCase
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxMaybe

/**
 * The content of a species (ID text, photos, plumage scores, range maps, sounds) from its
 * installed species packs and the ID texts.
 */
internal class SpeciesContentFacadeImpl(
    private val idTextRepository: IdTextRepository,
    private val getBirdImagesUseCase: GetBirdImagesUseCase,
    private val plumagesRepository: PlumagesRepository,
    private val getRangeMapsUseCase: GetRangeMapsUseCase,
    private val getBirdSoundsUseCase: GetBirdSoundsUseCase,
    private val speciesPacksRepository: SpeciesPacksRepository
) : SpeciesContentFacade {

    /** The ID text in the app's language; empty when there is none. */
    override fun getDescription(speciesCode: String): Maybe<String> = rxMaybe {
        idTextRepository.getIdText(speciesCode, LanguageManager.getAppLocaleString())
    }

    override fun getImages(speciesCode: String): Single<List<BirdImage>> =
        getBirdImagesUseCase.getImages(speciesCode)

    override fun getPlumageScores(speciesCode: String): Single<List<PlumageScores>> =
        plumagesRepository.getPlumages(speciesCode)

    override fun getRangeMaps(speciesCode: String): Single<List<RangeMap>> =
        getRangeMapsUseCase.getRangeMaps(speciesCode)

    /**
     * The installed sounds. With placeholders, a species whose Extended pack is not installed gets
     * one placeholder after its sounds, standing for the sounds that pack would add.
     */
    override fun getSounds(speciesCode: String, includePlaceholders: Boolean): Single<List<BirdSound>> {
        val sounds = getBirdSoundsUseCase.getSounds(speciesCode)
        if (!includePlaceholders) return sounds
        return sounds.flatMap { installed ->
            speciesPacksRepository.getSpeciesPacksInfo(speciesCode)
                .map { it.isExtendedPackInstalled }
                .defaultIfEmpty(false)
                .toSingle()
                .map { extendedInstalled ->
                    if (extendedInstalled) installed else installed + BirdSound.PLACEHOLDER
                }
        }
    }
}
