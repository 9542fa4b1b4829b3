/*
 * Computes how many of the birds reported near a location are among the supported species. The
 * location overload fetches the present birds and turns them into species codes plus a geo-model
 * flag. It then hands off to the list overload, which loads the supported species and builds the
 * counts. Both chains subscribe on the io scheduler.
 */
package edu.nornedor.birds.merlin.usecase.soundid

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase

import edu.nornedor.birds.merlin.sound.soundid.data.CoverageInfo
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSupportedSpeciesUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

internal class GetCoverageDetailsUseCaseImpl(
  private val getSupportedSpeciesUseCase: GetSupportedSpeciesUseCase,
  private val getPresentBirdsUseCase: GetPresentBirdsUseCase
) : GetCoverageDetailsUseCase {
  override fun getCoverageDetails(location: MerlinLocation, date: Date?): Single<CoverageInfo> {
    return getPresentBirdsUseCase.getPresentBirds(location, date)
        .flatMap { result ->
          val nearbyBirds = result.nearbyForExploreBirds
              .map { bird -> bird.speciesCode }
          val isGeoModel = result.source is GetPresentBirdsUseCase.ResultSource.GeoModel
          getCoverageDetails(nearbyBirds, isGeoModel)
        }
        .subscribeOn(Schedulers.io())
  }

  override fun getCoverageDetails(nearbyBirds: List<String>, isGeoModel: Boolean): Single<CoverageInfo> {
    return getSupportedSpeciesUseCase.getSupportedSpecies()
        .map { supported ->
          val exploreBirdsFoundSet = nearbyBirds.intersect(supported.toSet())
          val exploreBirdsFoundCount = exploreBirdsFoundSet.size
          val exploreBirdsCount = nearbyBirds.size
          val singSoundsCount = supported.size
          val source = if (isGeoModel) CoverageInfo.Source.GeoModel else CoverageInfo.Source.FrequencyData
          CoverageInfo(exploreBirdsFoundCount, exploreBirdsCount, singSoundsCount, source)
        }
        .subscribeOn(Schedulers.io())
  }
}
