package edu.nornedor.birds.merlin.nuggets.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import edu.nornedor.birds.merlin.nuggets.data.Nugget
import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNuggets
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Each call builds a new Single, so cache() shares one read and parse, a failure included, only
 * among subscribers of the returned Single.
 */
class NuggetsRepositoryImpl(
  private val reader: NuggetsManifestReader,
  private val mapper: NuggetsMapper
) : NuggetsRepository {

  private val moshi by lazy {
    Moshi.Builder().build()
  }
  private val jsonAdapter: JsonAdapter<JsonNuggets> by lazy {
    moshi.adapter(JsonNuggets::class.java)
  }

  override fun getAllNuggets(): Single<List<Nugget>> {
    // A JSON null document becomes an error.
    val jsonNuggets = reader.read()
      .map { jsonAdapter.fromJson(it) ?: error("Failed to parse JSON") }

    return jsonNuggets.flatMap(mapper::mapToNuggets)
        .cache()
        .subscribeOn(Schedulers.io())
  }

}
