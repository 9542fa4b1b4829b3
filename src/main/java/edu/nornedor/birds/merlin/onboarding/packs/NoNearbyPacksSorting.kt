package edu.nornedor.birds.merlin.onboarding.packs

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.core.util.i18n.LanguageManager

object NoNearbyPacksSorting {

    fun reorder(packs: List<PackDto>): List<PackDto> {
        // Only a US app locale lifts US-prefixed packs to the front; every other locale gets a
        // plain name sort.
        return if (LanguageManager.getAppLocale().country == "US")
            sortUSPacks(packs)
        else
            packs.sortedBy { it.name }
    }

    private fun sortUSPacks(packs: List<PackDto>): List<PackDto> {
        // Packs whose name starts with "US" come first, sorted by name,
        // followed by all the other packs sorted by name
        val mutablePacks: MutableList<PackDto> = packs.toMutableList()
        val usPacks: List<PackDto> = packs.filter { it.name.startsWith("US") }.sortedBy { it.name }
        // removeAll matches by equality, so every copy of a US pack leaves the remaining list.
        mutablePacks.removeAll(usPacks)

        return usPacks + mutablePacks.sortedBy { it.name }
    }
}
