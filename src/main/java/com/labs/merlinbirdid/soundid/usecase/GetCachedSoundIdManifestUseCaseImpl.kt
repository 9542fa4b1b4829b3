/*
 * Restores the cached sound ID manifest from JSON stored in shared preferences and parses it with
 * Moshi. If the cached string is missing or blank, the Maybe completes empty instead of failing.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.sound.soundid.install.GetCachedSoundIdManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdManifest

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import org.apache.commons.lang3.StringUtils

class GetCachedSoundIdManifestUseCaseImpl(private val moshi: Moshi): GetCachedSoundIdManifestUseCase {
    override fun getManifest(): Maybe<SoundIdManifest> {
        return getManifestJson()
                .map { json ->
                    val jsonAdapter = moshi.adapter<SoundIdManifest>(SoundIdManifest::class.java)
                    // If fromJson returns null, !! throws and the Maybe ends in onError; a parse
                    // exception ends it the same way.
                    return@map jsonAdapter.fromJson(json)!!
                }
                .subscribeOn(Schedulers.io())
    }

    private fun getManifestJson(): Maybe<String> {
        return Maybe.create { emitter ->
            val json = StringUtils.defaultIfBlank(SharedPreferenceHelper.getSoundIdManifestJson(), "")

            when  {
                !json.isBlank() -> emitter.onSuccess(json)
                else -> emitter.onComplete()
            }
        }
    }
}
