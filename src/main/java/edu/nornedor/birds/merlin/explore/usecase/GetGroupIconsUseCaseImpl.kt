/*
 * Builds a map from positions in a sorted group-id list to group icons, using a fixed table of
 * representative species. Each species code in the table is looked up through the bird-data use
 * case. Birds whose group was not requested are dropped. Each remaining icon gets that bird's
 * group id and name and is keyed by the group's index in the input list.
 */
package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon
import io.reactivex.Observable
import io.reactivex.Single

internal class GetGroupIconsUseCaseImpl(
    private val getBirdDataUseCase: GetBirdDataUseCase
) : GetGroupIconsUseCase {

    override fun getGroupIcons(groupIds: List<Int>): Single<Map<Int, GroupIcon>> =
        getRepresentativeSpecies()
            .map { birds ->
                val groupedSet = groupIds.toSet()
                // Codes with no bird data were already dropped by flatMapMaybe, and this filter
                // removes birds in groups that were not asked for. If two found representatives
                // share a group, they produce the same key, and toMap keeps the later pair.
                birds.filter { groupedSet.contains(it.groupId) }.mapNotNull { bird ->
                    MAP_REPRESENTATIVES[bird.speciesCode]?.let {
                        // Stores the bird's group id and name on the icon object held in the
                        // table.
                        it.groupId = bird.groupId
                        it.groupName = bird.groupName
                        // For example, ids [5, 9] with a representative in group 9 produce key 1.
                        groupIds.indexOf(bird.groupId) to it
                    }
                }
            }
            .map { list ->
                list.toMap()
            }

    /**
     * Codes whose lookup completes empty add nothing, and toList gathers the found birds into one
     * list.
     */
    private fun getRepresentativeSpecies(): Single<List<BirdData>> =
        Observable.fromIterable(MAP_REPRESENTATIVES.keys)
            .flatMapMaybe {
                getBirdDataUseCase.getBirdData(it)
            }.toList()

    /**
     * Several codes may point to one icon, so a group can be matched by any of them.
     */
    companion object {
        // Species code of a representative bird for each group icon.
        val MAP_REPRESENTATIVES = mapOf(
            Pair("mallar", GroupIcon.WATERFOWLS),
            Pair("mallar3", GroupIcon.WATERFOWLS),
            Pair("willet1", GroupIcon.SHOREBIRDS),
            Pair("woosto", GroupIcon.WADERS),
            Pair("sancra", GroupIcon.WADERS),
            Pair("grbher3", GroupIcon.WADERS),
            Pair("moudov", GroupIcon.DOVES),
            Pair("rethaw", GroupIcon.HAWKS),
            Pair("rthhum", GroupIcon.HUMMINGBIRDS),
            Pair("chiswi", GroupIcon.SWIFTS_SWALLOWS),
            Pair("barswa", GroupIcon.SWIFTS_SWALLOWS),
            Pair("amecro", GroupIcon.CORVIDS),
            Pair("amerob", GroupIcon.THRUSHES),
            Pair("houwre", GroupIcon.WRENS),
            Pair("yelwar", GroupIcon.WOOD_WARBLERS),
            Pair("sonspa", GroupIcon.SPARROWS),
            Pair("houfin", GroupIcon.FINCHES),
            Pair("comgra", GroupIcon.BLACKBIRDS)
        )
    }
}
