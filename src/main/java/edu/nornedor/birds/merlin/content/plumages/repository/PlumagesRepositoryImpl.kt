/*
 * Loads plumage scores for a species from a bundled JSON asset and parses them off the main
 * thread. readPlumages reads the asset text on the IO scheduler, then getPlumages parses it with a
 * lazily built Moshi list adapter. Any read or parse failure is logged and replaced by an empty
 * list, so subscribers never receive an error.
 */
package edu.nornedor.birds.merlin.content.plumages.repository

import android.content.Context
import android.content.res.AssetManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import edu.nornedor.birds.merlin.content.plumages.PlumageScores
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.commons.io.IOUtils
import timber.log.Timber
import java.nio.charset.StandardCharsets

class PlumagesRepositoryImpl(
    context: Context
) : PlumagesRepository {
    
    private val assetManager: AssetManager = context.assets
    
    private val moshi: Moshi by lazy { Moshi.Builder().build() }
    private val jsonAdapter: JsonAdapter<List<PlumageScores>> by lazy {
        val type = Types.newParameterizedType(List::class.java, PlumageScores::class.java)
        moshi.adapter(type)
    }
    
    override fun getPlumages(speciesCode: String): Single<List<PlumageScores>> {
        // A null parse result is turned into an exception so it takes the same log-and-empty-list
        // path as a missing asset.
        return readPlumages(speciesCode)
            .map { json ->
                jsonAdapter.fromJson(json) ?: throw IllegalStateException("Failed to parse JSON")
            }
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(emptyList())
    }
    
    private fun readPlumages(speciesCode: String): Single<String> {
        return Single
            .create<String> { emitter ->
                try {
                    // The asset path is plumages/<speciesCode>.json; use closes the stream even
                    // when reading throws.
                    val json = assetManager. open("$ASSET_DIR/$speciesCode.$FILE_EXTENSION").use { stream ->
                        IOUtils.toString(stream, StandardCharsets.UTF_8)
                    }
                    emitter.onSuccess(json)
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
            .subscribeOn(Schedulers.io())
    }
    
    private companion object {
        const val ASSET_DIR = "plumages"
        const val FILE_EXTENSION = "json"
    }
}
