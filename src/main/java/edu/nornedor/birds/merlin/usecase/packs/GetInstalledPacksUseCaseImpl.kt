/*
 * Reads every pack model from the repository on the IO scheduler, converts each one through the
 * adapter into a DTO, and emits the whole list once.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.service.packs.PackModelToPackAdapter

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetInstalledPacksUseCaseImpl(
    private val packsRepository: PackRepository,
) : GetInstalledPacksUseCase {

    /**
     * Built on first use, so the adapter is only created once a subscription actually runs.
     */
    private val adapter by lazy {
        PackModelToPackAdapter(packsRepository)
    }

    override fun getInstalledPacks(): Single<List<PackDto>> =
        Single.create { emitter ->
            val rawModels = packsRepository.allPacks
            val models = rawModels.map {
                adapter.fromPackModel(it).toPackDto()
            }
            // Skips delivery if the subscriber disposed while the repository was being read.
            if (!emitter.isDisposed) {
                emitter.onSuccess(models)
            }
        }.subscribeOn(Schedulers.io())
}
