/*
 * Turns the network manifest stream into region pack responses. Each Resource status maps to one
 * Response, and manifest entries become RegionPackVO values through RegionPackUtil. Stream errors
 * never reach subscribers as errors. They become a final Failure instead.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.core.util.Resource

import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.data.manifest.repository.RegionPackManifest

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GetAvailableRegionPacksUseCaseImpl(
        private val manifestRepository: RegionPackManifest
) : GetAvailableRegionPacksUseCase {

    override fun getAvailablePacks(): Observable<GetAvailableRegionPacksUseCase.Response> {
        // An upstream error is logged, then replaced by one Failure item that ends the stream.
        // Subscription and upstream work run on the io scheduler.
        return manifestRepository.getNetworkManifest()
                .map {
                    when (it.status) {
                        Resource.Status.LOADING -> {
                            GetAvailableRegionPacksUseCase.Response.Loading
                        }
                        Resource.Status.ERROR -> {
                            // The Resource's error is not forwarded, so this Failure always has a
                            // null error.
                            GetAvailableRegionPacksUseCase.Response.Failure()
                        }
                        Resource.Status.SUCCESS -> {
                            // SUCCESS with null data still yields Success, holding an empty list,
                            // rather than a Failure.
                            val packs = it.data?.map { pack ->
                                RegionPackUtil.toRegionPackVO(pack)
                            } ?: emptyList()
                            GetAvailableRegionPacksUseCase.Response.Success(packs)
                        }
                    }
                }
                .doOnError { e -> Timber.e(e) }
                .onErrorReturnItem(GetAvailableRegionPacksUseCase.Response.Failure())
                .subscribeOn(Schedulers.io())
    }
}
