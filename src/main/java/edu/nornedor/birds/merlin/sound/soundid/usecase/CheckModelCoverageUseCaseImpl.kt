/*
 * Works out whether a location lies inside any of the manifest's coverage polygons when the Single
 * is subscribed, and emits Covered or NotCovered. Before testing, polygon points are converted
 * from stored (longitude, latitude) pairs to LatLng.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import edu.nornedor.birds.merlin.sound.soundid.SoundIdManifest

import io.reactivex.Single

class CheckModelCoverageUseCaseImpl : CheckModelCoverageUseCase {

    override fun checkCoverage(
            location: Location,
            manifest: SoundIdManifest
    ): Single<CheckModelCoverageUseCase.CoverageResult> {
        return Single.create { emitter ->
            val coverageRegions = manifest.coverageRegions
            // any stops at the first polygon that contains the point, and an empty region list
            // gives NotCovered. The true argument makes PolyUtil treat polygon edges as geodesic.
            val locationIsCovered = coverageRegions.any { coverageRegion ->
                PolyUtil.containsLocation(
                        location.latitude,
                        location.longitude,
                        coverageRegion.polygon.toPolygon(),
                        true
                )
            }
            // Nothing is emitted once the subscriber has disposed.
            if (!emitter.isDisposed) {
                emitter.onSuccess(if (locationIsCovered) {
                    CheckModelCoverageUseCase.CoverageResult.Covered
                } else {
                    CheckModelCoverageUseCase.CoverageResult.NotCovered()
                })
            }
        }
    }

    // Polygon points are stored as (longitude, latitude) pairs.
    private fun List<Pair<Double, Double>>.toPolygon(): List<LatLng> = map { LatLng(it.second, it.first) }
}
