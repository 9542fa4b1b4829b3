package edu.nornedor.birds.merlin.content.migration.usecase

import edu.nornedor.birds.merlin.content.data.legacy.LegacyContent

/**
 * Supplies per-species legacy JSON content read during the migration to species packs.
 */
interface GetLegacyContentUseCase {
    /**
     * Returns the [LegacyContent] for [speciesCode], or `null` if such file does not exist or cannot be parsed.
     */
    fun getLegacyContent(speciesCode: String): LegacyContent?
}
