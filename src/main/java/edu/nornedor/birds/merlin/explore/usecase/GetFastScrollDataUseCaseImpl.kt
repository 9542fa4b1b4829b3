/*
 * Builds the fast-scroll index for the explore bird list: group icons when the list is sorted by
 * taxon, initial letters when it is sorted by name. The public method turns the settings and user
 * name into a query type and life-list options. The private overload then picks the matching
 * repository query, which returns either group ids or first letters. Group ids go through the
 * group-icon use case, and letters are deduplicated and keyed by their first position. Query types
 * with no branch yield FastScroll.None, and the chosen Single is subscribed on the IO scheduler.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import edu.nornedor.birds.merlin.explore.repository.FastScrollRepository
import edu.nornedor.birds.merlin.explore.repository.LifeListOptions
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.ui.FastScroll
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

internal class GetFastScrollDataUseCaseImpl(
    private val repository: FastScrollRepository,
    private val getGroupIdsUseCase: GetGroupIconsUseCase
) : GetFastScrollDataUseCase {

    /**
     * userName may be null, and it feeds both the query mapper and LifeListOptions.
     */
    override fun getFastScrollData(
        settings: ExploreBirdsSettings,
        userName: String?
    ): Single<out FastScroll> {
        return getFastScrollData(
            ExploreBirdsQueryMapper.getQueryType(settings, userName),
            LifeListOptions(userName, settings.lifeListSettings.hideLifeList)
        )
    }

    /**
     * Dated queries turn the date into a frequency week with getFrequencyWeek, while year-round
     * queries need only the location. The trailing subscribeOn applies to whichever Single the
     * when yields, so the repository work starts on the IO scheduler.
     */
    private fun getFastScrollData(
        query: ExploreBirdsQueryType,
        lifelistOptions: LifeListOptions
    ): Single<out FastScroll> =
        when (query) {
            is ExploreBirdsQueryType.AllPacksSortByTaxon ->
                repository.getGroupIdsInstalledBirds(lifelistOptions)
                    .toFastScrollGroups()
            is ExploreBirdsQueryType.PacksSortByTaxon ->
                repository.getGroupIdsPackBirds(query.packIds, lifelistOptions)
                    .toFastScrollGroups()
            is ExploreBirdsQueryType.AllPacksSortByName ->
                repository.getFirstLetterInstalledBirds(lifelistOptions).toFastScrollNames()
            is ExploreBirdsQueryType.PacksSortByName ->
                repository.getFirstLetterPackBirds(query.packIds, lifelistOptions).toFastScrollNames()
            is ExploreBirdsQueryType.LikelyBirdsOnDateSortByName ->
                repository.getFirstLetterLikelyBirdsSortByNameOnDate(
                    query.location,
                    query.date.getFrequencyWeek(),
                    lifelistOptions
                ).toFastScrollNames()
            is ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxon ->
                repository.getGroupIdsLikelyBirdsSortByTaxonOnDate(
                    query.location,
                    query.date.getFrequencyWeek(),
                    lifelistOptions
                )
                    .toFastScrollGroups()
            is ExploreBirdsQueryType.LikelyBirdsOnDateSortByTaxonAndFrequency ->
                repository.getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate(
                    query.location,
                    query.date.getFrequencyWeek(),
                    lifelistOptions
                )
                    .toFastScrollGroups()
            is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByName ->
                repository.getFirstLetterLikelyBirdsSortByNameYearRound(
                    query.location,
                    lifelistOptions
                ).toFastScrollNames()
            is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxon ->
                repository.getGroupIdsLikelyBirdsSortByTaxonYearRound(
                    query.location,
                    lifelistOptions
                )
                    .toFastScrollGroups()
            is ExploreBirdsQueryType.LikelyBirdsYearRoundSortByTaxonAndFrequency ->
                repository.getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRound(
                    query.location,
                    lifelistOptions
                )
                    .toFastScrollGroups()
            else ->
                Single.just(FastScroll.None)
        }.subscribeOn(Schedulers.io())

    /**
     * The ids are sorted before lookup because the icon use case keys its map by position in the
     * list it receives, and its contract asks for sorted ids. For example, [12, 3] becomes [3,
     * 12], so group 3 is keyed 0 and group 12 is keyed 1.
     */
    private fun Single<List<Int>>.toFastScrollGroups() =
        flatMap { groupIds ->
            getGroupIdsUseCase.getGroupIcons(groupIds.sorted())
        }.map<FastScroll> {
            // The explicit FastScroll type argument widens the result so that every branch of the
            // when shares one Single type.
            FastScroll.Icons(it)
        }

    /**
     * Each distinct letter is keyed by the index where it first appears in the repository list.
     * For example, ["a", "a", "b", "c", "c"] gives {0: "a", 2: "b", 3: "c"}, so each key is the
     * list position where that letter's run begins.
     */
    private fun Single<List<String>>.toFastScrollNames() =
        map { allLetters ->
            allLetters.toSet()
                .associateBy { letter -> allLetters.indexOf(letter).takeIf { it > -1 } ?: 0 }
        }
            // Convert to uppercase and sort by list index
            .map { names -> names.mapValues { it.value.uppercase(Locale.ROOT) }.toSortedMap() }
            .map<FastScroll> {
                // Locale.ROOT keeps the uppercasing independent of the device language, so "i"
                // becomes "I" even under a Turkish locale.
                FastScroll.Names(it)
            }
}
