package com.labs.merlinbirdid.widget.fastscroller

/**
 * The bird groups that have a silhouette in the family fast scroller. The group id and name are
 * those of the list the icon is shown for (set when the icons are looked up), -1 and null before.
 */
enum class GroupIcon {
    WATERFOWLS,
    SHOREBIRDS,
    WADERS,
    DOVES,
    HAWKS,
    HUMMINGBIRDS,
    SWIFTS_SWALLOWS,
    CORVIDS,
    THRUSHES,
    WRENS,
    WOOD_WARBLERS,
    SPARROWS,
    FINCHES,
    BLACKBIRDS;

    var groupId: Int = -1

    var groupName: String? = null
}
