/*
 * Fetches bird groups and the newest taxonomy for a locale from web services, then hands both to
 * the taxonomy repository to store. updateTaxonomy pairs the groups request with a chain that
 * first looks up the latest taxonomy version and then downloads that version. Any unsuccessful or
 * bodiless response becomes an empty Maybe, which skips the store and lets the Completable simply
 * complete. Errors are logged and passed on to the subscriber.
 */
package com.labs.merlinbirdid.taxonomy

import android.content.Context

import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider
import com.labs.merlinbirdid.repository.TaxonomyRepositoryV2

import edu.nornedor.birds.ebird.api.taxonomy.Group
import edu.nornedor.birds.ebird.api.taxonomy.GroupsWebService
import edu.nornedor.birds.ebird.api.taxonomy.Taxonomy
import edu.nornedor.birds.ebird.api.taxonomy.TaxonomyVersionWebService
import edu.nornedor.birds.ebird.api.taxonomy.TaxonomyWebService

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

import timber.log.Timber

class UpdateTaxonomyUseCaseImpl(context: Context) : UpdateTaxonomyUseCase {

  private val retrofit: Retrofit = RetrofitProvider.getRetrofit()

  /**
   * Created on first use, which happens only once both requests have emitted a value.
   */
  private val taxonomyRepository: TaxonomyRepositoryV2 by lazy {
    TaxonomyRepositoryV2(context)
  }

  override fun updateTaxonomy(locale: String): Completable {
    val groupsSource = getGroups(locale)
    val taxonomySource = getLatestTaxonomy(locale)
    // Zip waits for both sources; if either completes empty, flatMapCompletable gets nothing and
    // the result completes without any update.
    return Maybe.zip(groupsSource, taxonomySource, { groups, taxonomy ->
      TaxonomyRepositoryV2.UpdateTaxonomyParams(groups, taxonomy, locale)
    })
      .flatMapCompletable { params ->
        taxonomyRepository.updateTaxonomy(params)
      }
      .doOnError { Timber.w(it) }
      .subscribeOn(Schedulers.io())
  }

  private fun getGroups(locale: String): Maybe<List<Group>> {
    return retrofit.create(GroupsWebService::class.java).getGroups(locale)
      .doOnEvent { response, throwable ->
        Timber.v(throwable, "getGroups(): $response")
      }
      .filter { response -> response.isSuccessful && response.body() != null }
      .map { response -> response.body()!! }
      .subscribeOn(Schedulers.io())
  }

  private fun getLatestTaxonomy(locale: String): Maybe<Taxonomy> {
    // The taxonomy request starts only after a nonempty version arrives; an empty version Maybe
    // skips it.
    return getLatestTaxonomyVersion()
      .flatMap { version ->
        getTaxonomy(locale, version)
      }
      .subscribeOn(Schedulers.io())
  }

  private fun getTaxonomy(locale: String, version: String): Maybe<Taxonomy> {
    val taxonomyWebService = retrofit.create(TaxonomyWebService::class.java)
    // Requests the issf, slash and species categories of the given version, and that version
    // string is kept in the resulting Taxonomy.
    return taxonomyWebService.getTaxonomy(locale, "issf,slash,species", version)
      .doOnEvent { response, throwable ->
        Timber.v(throwable, "getTaxonomy(): $response")
      }
      .filter { response -> response.isSuccessful && response.body() != null }
      .map { response -> Taxonomy(response.body()!!, version) }
  }

  private fun getLatestTaxonomyVersion(): Maybe<String> {
    return retrofit.create(TaxonomyVersionWebService::class.java).getVersions()
      .doOnEvent { response, throwable ->
        Timber.v(throwable, "getLatestTaxonomyVersion(): $response")
      }
      .doOnError { Timber.w(it) }
      .filter { response ->
        response.isSuccessful && response.body() != null
      }
      .map { response ->
        response.body()?.find { versions ->
          versions.latest
        }?.authorityVer ?: ""
      }
      .filter { version ->
        version.toString().isNotEmpty()
      }
  }
}
