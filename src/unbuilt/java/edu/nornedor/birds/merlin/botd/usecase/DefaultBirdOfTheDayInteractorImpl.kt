/*
 * Reports whether the "merlin" pack's lite pack is installed, and registers a default bird of the
 * day by building one for that pack and adding it to history.
 */
package edu.nornedor.birds.merlin.botd.usecase

import edu.nornedor.birds.merlin.botd.builder.BotdBuilder
import edu.nornedor.birds.merlin.botd.repository.BirdOfTheDayRepository
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxMaybe

class DefaultBirdOfTheDayInteractorImpl(
    private val botdBuilder: BotdBuilder,
    private val birdOfTheDayRepository: BirdOfTheDayRepository,
    private val speciesPackManager: SpeciesPackManager
) : DefaultBirdOfTheDayInteractor {

    override fun isDefaultBirdInstalled(): Single<Boolean> {
        // No pack info yields false, not an error.
        return speciesPackManager
            .getSpeciesPacksInfo("merlin")
            .flatMapSingleElement { packInfo -> Single.just(packInfo.isLitePackInstalled) }
            .toSingle(false)
    }

    override fun registerDefaultBirdOfTheDay(): Completable {
        // A null build result leaves the Maybe empty, so history is untouched.
        return rxMaybe { botdBuilder.build("merlin") }
            .flatMapCompletable { botd -> birdOfTheDayRepository.addToHistory(botd) }
    }
}
