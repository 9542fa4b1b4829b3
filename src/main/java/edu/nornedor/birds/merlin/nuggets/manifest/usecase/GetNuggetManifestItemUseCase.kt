/*
 * Looks up one manifest item by nugget id, either as a suspend call that returns null or as an
 * RxJava Maybe.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.usecase

import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO

import io.reactivex.Maybe

interface GetNuggetManifestItemUseCase {
    suspend fun getNuggetManifestItem(nuggetId: String): NuggetManifestItemVO?

    fun rxGetNuggetManifestItem(nuggetId: String): Maybe<NuggetManifestItemVO>
}
