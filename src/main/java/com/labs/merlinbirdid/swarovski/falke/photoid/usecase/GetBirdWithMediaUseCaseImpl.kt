/*
 * Wraps the bird lookup and pairs each found bird with the file name of its first listed bird
 * call, running on the io scheduler.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.usecase

import android.content.Context

import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia
import com.labs.merlinbirdid.util.FileUtils

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class GetBirdWithMediaUseCaseImpl(private val context: Context,
                                  private val getBirdUseCase: GetBirdUseCase
) : GetBirdWithMediaUseCase {

    override fun getBirdWithMedia(spCode: String): Maybe<BirdWithMedia> {
        // An empty bird lookup passes straight through, so no BirdWithMedia is emitted.
        return getBirdUseCase.getBird(spCode)
                .map { bird ->
                    val fileName = getFileNameFirstSound(bird.speciesCode)
                    BirdWithMedia(bird, fileName)
                }
                .subscribeOn(Schedulers.io())

    }

    /**
     * Returns null when the call list is null or empty. Otherwise it returns the first entry's
     * sound file name, which may itself be null.
     */
    private fun getFileNameFirstSound(speciesCode: String): String? {
        val bcList = FileUtils.getBirdCallList(speciesCode, context)
        return bcList?.getOrNull(0)?.soundCallFileName
    }
}
