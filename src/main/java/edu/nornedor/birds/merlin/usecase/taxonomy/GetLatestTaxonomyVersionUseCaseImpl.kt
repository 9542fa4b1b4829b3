/*
 * Fetches the list of taxonomy versions through a Retrofit web service and suspends until it gets
 * the authority version of the entry marked latest. The Rx chain drops failed responses, empty
 * bodies and blank versions, so the caller receives either a non-empty string or an exception.
 */
package edu.nornedor.birds.merlin.usecase.taxonomy

import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider
import edu.nornedor.birds.ebird.api.taxonomy.TaxonomyVersion
import edu.nornedor.birds.ebird.api.taxonomy.TaxonomyVersionWebService
import io.reactivex.Maybe
import kotlinx.coroutines.rx2.awaitSingle
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

class GetLatestTaxonomyVersionUseCaseImpl : GetLatestTaxonomyVersionUseCase {
    /**
     * The Retrofit instance is obtained once, when the class is built, and a new service proxy is
     * created from it on each request.
     */
    private val retrofit: Retrofit = RetrofitProvider.getRetrofit()

    override suspend fun getLatestTaxonomyVersion(): String {
        // Awaiting a Maybe that completes without a value throws, so a missing version reaches the
        // caller as an exception, not as an empty string.
        return internalGetLatestTaxonomyVersion().awaitSingle()
    }

    private fun internalGetLatestTaxonomyVersion(): Maybe<String> {
        val webService = retrofit.create(TaxonomyVersionWebService::class.java)
        val versions = webService.getVersions()

        return versions
            .doOnEvent { response, e -> Timber.v(e, "internalGetLatestTaxonomyVersion(): $response") }
            .doOnError(Timber::e)
            .filter { it.isSuccessful && it.body() != null }
            .map { response: Response<List<TaxonomyVersion>> ->
                val versions =
                    response.body()?.firstOrNull { it.latest }?.authorityVer ?: ""
                // The empty-string fallback covers two cases: no entry is flagged latest, or the
                // latest entry has a null authorityVer. The next filter removes it, which leaves
                // the Maybe empty.
                versions
            }
            .filter { it.isNotEmpty() }
    }
}
