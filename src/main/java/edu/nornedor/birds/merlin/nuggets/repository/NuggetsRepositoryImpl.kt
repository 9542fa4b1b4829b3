/*
 * Serves nuggets from two sources. The first is a bundled manifest: reader supplies it as JSON
 * text, Moshi parses it and mapper turns it into Nugget objects. The second is installed nuggets,
 * whose records live in nuggetRecordRepository and whose JSON model comes from
 * nuggetTextRepository. Suspending repository calls become RxJava types through rxSingle, rxMaybe
 * and rxCompletable, and getNugget wraps one JSON nugget in a JsonNuggets so the same mapper
 * handles it.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.nuggets.GetNuggetDirectoryUseCase
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNuggets
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle

class NuggetsRepositoryImpl(
  private val reader: NuggetsManifestReader,
  private val mapper: NuggetsMapper,
  private val nuggetRecordRepository: NuggetRecordRepository,
  private val nuggetTextRepository: NuggetTextRepository,
  private val getNuggetDirectoryUseCase: GetNuggetDirectoryUseCase,
) : NuggetsRepository {

  /**
   * Built on first use, so no Moshi work happens until getAllNuggets parses the manifest.
   */
  private val moshi by lazy {
    Moshi.Builder().build()
  }
  private val jsonAdapter: JsonAdapter<JsonNuggets> by lazy {
    moshi.adapter(JsonNuggets::class.java)
  }

  /**
   * Each call builds a new chain, so cache() shares the read and mapping only among subscribers of
   * the same returned Single. A null parse result fails it with IllegalStateException.
   */
  override fun getAllNuggets(): Single<List<Nugget>> {
    val jsonNuggets = reader.read()
      .map { jsonAdapter.fromJson(it) ?: error("Failed to parse JSON") }

    return jsonNuggets.flatMap(mapper::mapToNuggets)
        .cache()
        .subscribeOn(Schedulers.io())
  }

  override fun getInstalledNuggetIds(): Single<List<String>> =
    rxSingle { nuggetRecordRepository.getAllNuggetIds() }

  /**
   * An installed nugget is read from its extracted nugget.json, then mapped like the bundled ones.
   */
  override fun getNugget(nuggetId: String): Maybe<Nugget> =
    rxMaybe { nuggetRecordRepository.getByNuggetId(nuggetId)?.let { nuggetTextRepository.get(nuggetId) } }
      .flatMap { jsonNugget -> mapper.mapToNuggets(JsonNuggets(listOf(jsonNugget))).flattenAsMaybe() }
      .subscribeOn(Schedulers.io())

  override fun observeInstalled(nuggetId: String): Observable<Boolean> =
    nuggetRecordRepository.rxObserveInstalled(nuggetId)

  override fun delete(nuggetId: String): Completable =
    rxCompletable {
      // The record goes first; if this throws, the Completable fails and the directory stays.
      nuggetRecordRepository.delete(nuggetId)
      getNuggetDirectoryUseCase.getNuggetDirectory().resolve(nuggetId).deleteRecursively()
    }

  /**
   * Keeps only the first mapped nugget: an empty list gives an empty Maybe, and a list of two
   * yields just its first.
   */
  private fun Single<List<Nugget>>.flattenAsMaybe(): Maybe<Nugget> =
    flatMapMaybe { nuggets -> nuggets.firstOrNull()?.let { Maybe.just(it) } ?: Maybe.empty() }
}
