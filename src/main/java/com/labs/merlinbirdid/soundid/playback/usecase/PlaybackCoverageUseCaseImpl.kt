/*
 * Works out whether the bundled sound model covers a location by chaining three use cases. It
 * loads the bundled manifest, checks the location against it, and, for uncovered locations,
 * fetches coverage details and folds them into the result. A missing location short-circuits to
 * Unknown. Any failure along the chain is logged and reported as Unknown, so callers never receive
 * an error.
 */
package com.labs.merlinbirdid.soundid.playback.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase.CoverageResult
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBundledManifestUseCase
import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import timber.log.Timber

class PlaybackCoverageUseCaseImpl constructor(
        private val getBundledManifestUseCase: GetBundledManifestUseCase,
        private val checkModelCoverageUseCase: CheckModelCoverageUseCase,
        private val getCoverageDetailsUseCase: GetCoverageDetailsUseCase
) : PlaybackCoverageUseCase {

    override fun getCoverage(location: MerlinLocation?, date: Date?): Single<CoverageResult> {
        // A null location yields Unknown at once, without loading the manifest or logging.
        return if (location == null) {
            Single.just(CoverageResult.Unknown)
        } else {
            checkLocationCoverage(location, date).doOnSubscribe { Timber.v("getCoverage(): $location on $date") }
        }
    }

    //  Returns NotCovered if not covered by the model and Unknown if unable to determine coverage
    private fun checkLocationCoverage(location: MerlinLocation, date: Date?): Single<CoverageResult> {
        // Errors from the manifest load, the coverage check or the details lookup all reach the
        // doOnError and onErrorReturnItem below, and subscribeOn makes the whole chain start on
        // the IO scheduler.
        return getBundledManifestUseCase.getManifest()
                .flatMap { manifest ->
                    checkModelCoverageUseCase.checkCoverage(location.toLocation(), manifest).flatMap { result ->
                        //  Coverage details are only fetched for locations the model doesn't cover
                        if (result is CoverageResult.NotCovered) {
                            getCoverageDetailsUseCase
                                    .getCoverageDetails(location, date)
                                    .map { info -> result.copy(info) }
                        } else Single.just(result)
                    }
                }
                .doOnError { throwable -> Timber.w(throwable) }
                .onErrorReturnItem(CoverageResult.Unknown)
                .subscribeOn(Schedulers.io())
    }
}
