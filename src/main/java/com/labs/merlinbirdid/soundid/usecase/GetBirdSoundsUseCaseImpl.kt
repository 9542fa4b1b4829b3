/*
 * Loads a species' call list through FileUtils when the Single is subscribed, on the subscriber's
 * thread.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context

import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.util.FileUtils

import io.reactivex.Single

class GetBirdSoundsUseCaseImpl(private val context: Context): GetBirdSoundsUseCase {
    override fun getSounds(speciesCode: String): Single<List<SoundCallsItem>> {
        return Single.create { emitter ->
            val birdCalls = FileUtils.getBirdCallList(speciesCode, context)
            // A null result from FileUtils is emitted as an empty list rather than an error.
            emitter.onSuccess(birdCalls ?: emptyList())
        }
    }
}
