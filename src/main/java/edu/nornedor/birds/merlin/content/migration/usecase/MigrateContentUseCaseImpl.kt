/*
 * Migrates every species code listed by the Room content-migration DAO into installed species
 * packs, then deletes the legacy directories. For each species, its content is moved, its legacy
 * content is migrated, and its Lite and Extended packs are registered. A failure for one species
 * is logged and answered by deleting that species from the packs repository instead of failing the
 * whole run.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import android.content.Context
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.ContentMigrationDao
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.repository.SpeciesPacksRepository
import edu.nornedor.birds.merlin.content.usecase.GetBirdSoundsUseCase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MigrateContentUseCaseImpl(
    private val context: Context,
    private val moveContentUseCase: MoveContentUseCase,
    private val speciesPacksRepository: SpeciesPacksRepository,
    private val migrateLegacyContentUseCase: MigrateLegacyContentUseCase,
    private val getBirdSoundsUseCase: GetBirdSoundsUseCase
) : MigrateContentUseCase {
    private val dao: ContentMigrationDao by lazy { MerlinRoomDatabase.getDatabase(context).contentMigrationDao() }

    private fun getMigrationList(): Single<List<String>> = dao.getMigrationList()

    override fun migrateContent(): Completable {
        Timber.v("migrateContent()")
        // This caps how many species migrate at once at the processor count, so 8 cores allow at
        // most 8 concurrent migrate Completables.
        val concurrency = Runtime.getRuntime().availableProcessors()
        // Completable.merge subscribes up to concurrency species at a time. The legacy directories
        // are deleted only after every species completes, so any error that escapes rollback skips
        // the deletion.
        return getMigrationList()
            .map { migrationList -> migrationList.map { speciesCode -> migrate(speciesCode) } }
            .map { migrateSingles -> Flowable.fromIterable(migrateSingles) }
            .flatMapCompletable { flowable -> Completable.merge(flowable, concurrency) }
            .andThen(moveContentUseCase.deleteLegacyDirs())
    }

    private fun migrate(speciesCode: String): Completable {
        // The move result supplies the Lite and Extended byte sizes used at registration.
        // subscribeOn(io) lets the merged species run on separate threads.
        return moveContentUseCase.move(speciesCode)
            .flatMapCompletable { result ->
                migrateLegacyContentUseCase.migrateLegacyContent(speciesCode)
                    .andThen(registerSpeciesPack(
                        speciesCode = speciesCode,
                        bytesLitePack = result.bytesLitePack,
                        bytesExtendedPack = result.bytesExtendedPack,
                    ))
            }
            .doOnError { Timber.e(it) }
            .onErrorResumeNext { rollback(speciesCode) }
            .subscribeOn(Schedulers.io())
    }

    private fun registerSpeciesPack(
        speciesCode: String,
        bytesLitePack: Long,
        bytesExtendedPack: Long
    ): Completable {
        // The Lite pack is marked installed first. Then the species' sound count is fetched and
        // stored with the Extended pack, and both packs carry the same literal md5 value.
        return speciesPacksRepository
            .markSpeciesPackInstalled(
                speciesCode = speciesCode,
                extractedBytes = bytesLitePack,
                packType = SpeciesPackType.Lite,
                md5 = "legacy-3.6.1"
            )
            .andThen(getBirdSoundsUseCase.getSounds(speciesCode).map { it.size })
            .flatMapCompletable { soundsCount ->
                speciesPacksRepository.markSpeciesPackInstalled(
                    speciesCode = speciesCode,
                    extractedBytes = bytesExtendedPack,
                    packType = SpeciesPackType.Extended,
                    md5 = "legacy-3.6.1",
                    totalSoundsCount = soundsCount
                )
            }
    }

    private fun rollback(speciesCode: String): Completable {
        // The error that led here has already been logged and is otherwise dropped.
        return speciesPacksRepository.delete(speciesCode)
    }
}
