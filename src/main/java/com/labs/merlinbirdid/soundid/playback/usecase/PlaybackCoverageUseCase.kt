/*
 * Declares the contract for asking, as an Rx Single, whether sound identification covers a
 * location and date, both of which are optional.
 */
package com.labs.merlinbirdid.soundid.playback.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase.CoverageResult

import io.reactivex.Single

import java.util.Date

interface PlaybackCoverageUseCase {
    fun getCoverage(location: MerlinLocation? = null, date: Date? = null): Single<CoverageResult>

}
