/*
 * Declares an asynchronous check of whether a location lies within a manifest's coverage,
 * answering with one of three fixed results.
 */
package edu.nornedor.birds.merlin.sound.soundid.install

import android.location.Location
import io.reactivex.Single

interface CheckModelCoverageUseCase {
    fun checkCoverage(location: Location, manifest: SoundIdManifest): Single<CoverageResult>

    sealed class CoverageResult {
        object Covered : CoverageResult()
        object NotCovered : CoverageResult()
        object Unknown : CoverageResult()
    }
}
