package edu.nornedor.birds.merlin.content.migration.usecase

import io.reactivex.Completable

/**
 * Completes once every listed species has been handled and legacy directories are removed.
 */
interface MigrateContentUseCase {
    /**
     * Migrates the existing content to species packs.
     */
    fun migrateContent(): Completable
}
