/*
 * Turns each manifest load state from the repository into an available-packs response, converting
 * manifest entries to pack DTOs sorted smallest uncompressed size first. Errors in the stream are
 * logged and replaced by one Failure, which then ends the stream. The upstream subscription runs
 * on the IO scheduler.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.toPackDto
import com.labs.merlinbirdid.core.util.Resource

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GetAvailablePacksUseCaseImpl(
    private val manifestRepository: ManifestRepository,
) : GetAvailablePacksUseCase {

    override fun getAvailablePacks(): Observable<GetAvailablePacksUseCase.Response> {
        return manifestRepository.rxLoadManifest(true)
            .map { res ->
                when (res.status) {
                    Resource.Status.LOADING -> GetAvailablePacksUseCase.Response.Loading
                    // An ERROR status gives a Failure with no error attached, so subscribers can't
                    // see the cause.
                    Resource.Status.ERROR -> GetAvailablePacksUseCase.Response.Failure()
                    Resource.Status.SUCCESS -> {
                        val packs: List<PackDto>? = res.data
                            ?.map { it.toPackDto() }
                            ?.sortedBy { it.sizeUncompressed }
                        // Null manifest data still counts as success and yields an empty list, not
                        // a Failure.
                        GetAvailablePacksUseCase.Response.Success(packs ?: emptyList())
                    }
                }
            }
            .doOnError {
                Timber.w(it)
            }
            .onErrorReturnItem(GetAvailablePacksUseCase.Response.Failure())
            .subscribeOn(Schedulers.io())
    }
}
