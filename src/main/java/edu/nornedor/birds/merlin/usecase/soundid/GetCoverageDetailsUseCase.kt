package edu.nornedor.birds.merlin.usecase.soundid

import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.sound.soundid.data.CoverageInfo

import io.reactivex.Single

import java.util.Date

/**
 * Use case for retrieving information about how many nearby birds are covered by the supported
 * species.
 */
interface GetCoverageDetailsUseCase {
  /**
   * Finds the birds present at the location and date, then reports how many of them sound ID
   * supports.
   */
  fun getCoverageDetails(location: MerlinLocation, date: Date?): Single<CoverageInfo>

  /**
   * nearbyBirds holds species codes. isGeoModel only picks the Source in the result.
   */
  fun getCoverageDetails(
    nearbyBirds: List<String>,
    isGeoModel: Boolean
  ): Single<CoverageInfo>
}
