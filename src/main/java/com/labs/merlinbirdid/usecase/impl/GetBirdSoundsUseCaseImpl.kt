/*
 * Reads a species' sound call list through FileUtils inside Single.create, so the read runs only
 * when subscribed and its result is emitted once.
 */
package com.labs.merlinbirdid.usecase.impl

import android.content.Context
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.usecase.GetBirdSoundsUseCase
import com.labs.merlinbirdid.util.FileUtils
import io.reactivex.Single

class GetBirdSoundsUseCaseImpl(private val context: Context) : GetBirdSoundsUseCase {

    override fun getSounds(speciesCode: String): Single<List<SoundCallsItem>> {
        return Single.create { emitter ->
            val list = FileUtils.getBirdCallList(speciesCode, context)
            // A null list from FileUtils is delivered as an empty-list success.
            emitter.onSuccess(list ?: emptyList())
        }
    }

}
