/*
 * Reads the sound ID manifest JSON from app assets as ISO-8859-1 text and parses it with Moshi
 * into a SoundIdManifest. Both steps run on the IO scheduler once subscribed.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import android.content.Context

import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.sound.soundid.SoundIdManifest

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.nio.charset.Charset

/**
 * Returns the sound ID manifest bundled in the app assets.
 */
internal class GetBundledManifestUseCaseImpl(
    private val context: Context,
    private val moshi: Moshi,
) : GetBundledManifestUseCase {

    override fun getManifest(): Single<SoundIdManifest> {
        return getManifestJson()
            .map { manifestJson ->
                moshi.adapter(SoundIdManifest::class.java).fromJson(manifestJson)!!
            }
            .subscribeOn(Schedulers.io())
    }

    private fun getManifestJson(): Single<String> {
        // fromCallable defers the asset read until subscription, so an IOException from a missing
        // asset becomes an error signal.
        return Single.fromCallable { getBundledManifest() }
    }

    private fun getBundledManifest(): String {
        val manifestInputStream = context.assets.open(MANIFEST_PATH_ASSETS)
        val charset = Charset.forName(CHARSET)
        manifestInputStream.bufferedReader(charset).use { reader ->
            return reader.readText()
        }
    }

    private companion object {
        const val CHARSET = "ISO-8859-1"

        const val MANIFEST_PATH_ASSETS = "sound_id_manifest.json"
    }
}
