/*
 * Declares moving a species' content, reporting lite and extended pack byte counts, and deleting
 * legacy directories.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import io.reactivex.Completable
import io.reactivex.Single

interface MoveContentUseCase {

    fun move(speciesCode: String): Single<Result>

    fun deleteLegacyDirs(): Completable

    data class Result(val bytesLitePack: Long, val bytesExtendedPack: Long)
}
