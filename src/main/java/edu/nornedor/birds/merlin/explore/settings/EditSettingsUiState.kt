/*
 * Pairs the explore settings with a pack list; the defaults are fresh settings and no packs.
 */
package edu.nornedor.birds.merlin.explore.settings

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

data class EditSettingsUiState(
    val settings: ExploreBirdsSettings = ExploreBirdsSettings(),
    val packs: List<PackDto> = listOf()
)
