/*
 * Declares the contract for checking whether a location falls inside a manifest's coverage, and
 * the result states a check can report, where NotCovered carries coverage info.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import android.location.Location

import edu.nornedor.birds.merlin.sound.soundid.SoundIdManifest
import edu.nornedor.birds.merlin.sound.soundid.data.CoverageInfo

import io.reactivex.Single

/**
 * Checks if the Sound ID model covers a location.
 */
interface CheckModelCoverageUseCase {

    fun checkCoverage(location: Location, manifest: SoundIdManifest): Single<CoverageResult>

    sealed class CoverageResult {
        data class NotCovered(val coverageInfo: CoverageInfo = CoverageInfo()) : CoverageResult()
        object Covered : CoverageResult()
        object Unknown : CoverageResult()
        object Checking : CoverageResult()
    }
}
