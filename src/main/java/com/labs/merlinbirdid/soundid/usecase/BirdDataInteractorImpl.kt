/*
 * Implements BirdDataInteractor by passing each call unchanged to one injected use case.
 * Threading, caching and error behaviour therefore all come from those use cases.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.thumbnails.GetThumbnailUseCase
import com.labs.merlinbirdid.util.Thumbnail

import io.reactivex.Maybe
import io.reactivex.Single

class BirdDataInteractorImpl(private val getThumbnailUseCase: GetThumbnailUseCase,
                             private val getBirdSoundsUseCase: GetBirdSoundsUseCase,
                             private val getBirdDataUseCase: GetBirdDataUseCase,
                             private val isInLifelistUseCase: IsInLifelistUseCase): BirdDataInteractor {


    /**
     * Unlike the other methods, this blocks on the caller's thread because it returns the
     * thumbnail directly rather than a reactive type.
     */
    override fun getThumbnail(speciesCode: String): Thumbnail? {
        return getThumbnailUseCase.getThumbnail(speciesCode)
    }

    override fun getSounds(speciesCode: String): Single<List<SoundCallsItem>> {
        return getBirdSoundsUseCase.getSounds(speciesCode)
    }

    override fun getBirdData(speciesCode: String): Maybe<BirdData> {
        return getBirdDataUseCase.getBirdData(speciesCode)
    }

    /**
     * Emits whatever the life-list use case emits, including its errors.
     */
    override fun isInLifelist(speciesCode: String): Single<Boolean> {
        return isInLifelistUseCase.isInLifelist(speciesCode)
    }
}
