/*
 * Counts the repository's packs on the IO scheduler and emits the size once.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetNumPacksInstalledUseCaseImpl(
    private val packsRepository: PackRepository,
) : GetNumPacksInstalledUseCase {
    override fun getNumPacksInstalled(): Single<Int> {
        return Single.create<Int> { emitter ->
            try {
                val size = packsRepository.allPacks.size
                emitter.onSuccess(size)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }
}
