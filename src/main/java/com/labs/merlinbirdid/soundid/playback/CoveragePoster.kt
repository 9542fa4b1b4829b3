/*
 * Forwards each coverage result to the LiveData through postValue, so it may be called off the
 * main thread; if several values are posted before delivery, observers only see the latest one.
 */
package com.labs.merlinbirdid.soundid.playback

import androidx.lifecycle.MutableLiveData

import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase

internal class CoveragePoster(
    private val liveData: MutableLiveData<CheckModelCoverageUseCase.CoverageResult>
) : (CheckModelCoverageUseCase.CoverageResult) -> Unit {
    override fun invoke(result: CheckModelCoverageUseCase.CoverageResult) = liveData.postValue(result)
}
