package edu.nornedor.birds.merlin.explore.usecase

import com.labs.merlinbirdid.widget.fastscroller.GroupIcon
import io.reactivex.Single

/**
 * Keys index into groupIds as passed, so a caller that sorts first gets positions in the sorted
 * list.
 */
internal interface GetGroupIconsUseCase {
    /** Returns a map of positions in the groupIds list to a representative group icon.
     *
     * The map's positions are aligned with the input list.
     *
     * The groupId's argument should:
     * - Be high level and unique
     * - Be sorted
     */
    fun getGroupIcons(groupIds: List<Int>): Single<Map<Int, GroupIcon>>
}
