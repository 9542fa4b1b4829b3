/*
 * Decides whether a device location lies inside any coverage region of a sound ID manifest and
 * emits Covered or NotCovered once through a Single. The check runs on subscribe, on whichever
 * scheduler the subscriber picks. Each region's polygon is converted into Maps LatLng points
 * before testing.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import edu.nornedor.birds.merlin.sound.soundid.install.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdManifest

import io.reactivex.Single

class CheckModelCoverageUseCaseImpl: CheckModelCoverageUseCase {
    override fun checkCoverage(location: Location,
                               manifest: SoundIdManifest): Single<CheckModelCoverageUseCase.CoverageResult> {
        return Single.create { emitter ->
            val covered = manifest.coverageRegions.any {
                // Uses a geodesic test (last argument true). any stops at the first region that
                // contains the point, and an empty region list gives NotCovered.
                PolyUtil.containsLocation(location.latitude, location.longitude,
                        toPolygon(it.polygon), true)
            }

            // Skips emitting when the subscriber disposed during the polygon checks.
            if (!emitter.isDisposed) {
                val coverageResult = when (covered) {
                    true -> CheckModelCoverageUseCase.CoverageResult.Covered
                    else -> CheckModelCoverageUseCase.CoverageResult.NotCovered
                }
                emitter.onSuccess(coverageResult)
            }
        }
    }

    // Polygon points are (longitude, latitude) pairs
    private fun toPolygon(polygon: List<Pair<Double, Double>>): List<LatLng> {
        return polygon.map {
            // Swaps the order: the manifest pair (-73.5, 42.4) becomes LatLng(42.4, -73.5).
            LatLng(it.second, it.first )
        }
    }
}
