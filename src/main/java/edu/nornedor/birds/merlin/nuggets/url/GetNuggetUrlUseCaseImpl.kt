/*
 * Builds a nugget's zip URL from the manifest entry for its ID. It joins the base URL,
 * "/nuggets/", the entry's s3Key and ".zip", and carries the entry's md5 along.
 */
package edu.nornedor.birds.merlin.nuggets.url

import android.net.Uri
import edu.nornedor.birds.merlin.nuggets.api.NuggetBaseUrlProvider
import edu.nornedor.birds.merlin.nuggets.url.GetNuggetUrlUseCase.NuggetUrl
import edu.nornedor.birds.merlin.nuggets.manifest.usecase.GetNuggetManifestItemUseCase
import io.reactivex.Single
import timber.log.Timber

class GetNuggetUrlUseCaseImpl(
    private val getNuggetManifestItemUseCase: GetNuggetManifestItemUseCase,
    private val nuggetBaseUrlProvider: NuggetBaseUrlProvider
) : GetNuggetUrlUseCase {

    override fun getNuggetUrl(nuggetId: String): Single<NuggetUrl> {
        // Base B and s3Key K give B/nuggets/K.zip. If the manifest lookup completes with no item,
        // toSingle emits a NuggetUrl holding only the ID and the default uri and md5. Errors pass
        // through.
        return getNuggetManifestItemUseCase.rxGetNuggetManifestItem(nuggetId)
            .map { nuggetManifestItem ->
                val url = nuggetBaseUrlProvider.getBaseUrl() + "/nuggets/" + nuggetManifestItem.s3Key + ".zip"
                Timber.v("getNuggetUrls(): $url")
                return@map NuggetUrl(nuggetId, uri = Uri.parse(url), md5 = nuggetManifestItem.md5)
            }.toSingle(NuggetUrl(nuggetId))
    }
}
