/*
 * Deletes the local image file referenced by a stored region pack's imgUrl. Every error, including
 * a missing pack, is turned into completion by onErrorComplete.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.net.Uri

import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Completable

import java.io.File

internal class DeleteRegionPackImageUseCaseImpl(
    private val regionPackRepository: RegionPackRepository
) : DeleteRegionPackImageUseCase {

    override fun delete(packId: String): Completable =
        regionPackRepository.get(packId)
            .flatMapCompletable { regionPack ->
                Completable.fromAction {
                    // A URI without a path deletes nothing; the Boolean returned by File.delete is
                    // ignored, so a file that is already gone is not an error.
                    Uri.parse(regionPack.imgUrl).path?.let { path ->
                        File(path).delete()
                    }
                }
            }
            .onErrorComplete()

}
