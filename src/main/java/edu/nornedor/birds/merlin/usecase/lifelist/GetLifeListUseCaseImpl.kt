/*
 * Maps the repository's Resource stream into life list states. The status decides the state, the
 * data is carried along where present, and errors become Failed.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import com.labs.merlinbirdid.core.util.Resource

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository

class GetLifeListUseCaseImpl(
    private val lifeListRepository: LifeListRepository
) : GetLifeListUseCase {
    /**
     * A stream error is replaced by one Failed item with a null cause, after which the stream
     * completes.
     */
    override fun getLifeList(request: GetLifeListUseCase.Request) =
        lifeListRepository.getLifeList(request.userData, request.refresh)
            .map {
                when (it.status) {
                    // LOADING passes its data, possibly null, as the cache.
                    Resource.Status.LOADING -> GetLifeListUseCase.GetLifeListState.Loading(it.data)
                    // The message is wrapped so Failed always has a Throwable here.
                    Resource.Status.ERROR -> GetLifeListUseCase.GetLifeListState.Failed(
                        RuntimeException(it.message)
                    )
                    // SUCCESS with null data is reported as Failed with no cause.
                    Resource.Status.SUCCESS -> it.data?.let {
                        GetLifeListUseCase.GetLifeListState.Loaded(it)
                    } ?: GetLifeListUseCase.GetLifeListState.Failed()
                }
            }
            .onErrorReturnItem(GetLifeListUseCase.GetLifeListState.Failed())
}
