/*
 * Migrates one species' legacy content, signalling completion or failure through a Completable.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import io.reactivex.Completable

interface MigrateLegacyContentUseCase {
    fun migrateLegacyContent(speciesCode: String): Completable
}
