/*
 * Passes the item lookup straight to the repository. The Rx variant wraps the suspend call, so
 * both paths run the same query.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.usecase

import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository

import io.reactivex.Maybe

import kotlinx.coroutines.rx2.rxMaybe

class GetNuggetManifestItemUseCaseImpl(private val repository: NuggetManifestRepository) :
    GetNuggetManifestItemUseCase {
    override suspend fun getNuggetManifestItem(nuggetId: String): NuggetManifestItemVO? {
        return repository.getByNuggetId(nuggetId)
    }

    override fun rxGetNuggetManifestItem(nuggetId: String): Maybe<NuggetManifestItemVO> {
        // rxMaybe completes empty when the block returns null, and it runs the lookup only once
        // the Maybe is subscribed.
        return rxMaybe {
            getNuggetManifestItem(nuggetId)
        }
    }
}
