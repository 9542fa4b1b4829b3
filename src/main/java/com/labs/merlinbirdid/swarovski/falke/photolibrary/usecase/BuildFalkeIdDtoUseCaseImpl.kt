/*
 * Builds a FalkeIdDto for a photo by looking up display data for each identified species and
 * pairing it with that species' confidence. The result is sorted by descending confidence, and any
 * failure is logged and turned into a DTO with an empty bird list.
 */
package com.labs.merlinbirdid.swarovski.falke.photolibrary.usecase

import android.net.Uri

import edu.nornedor.birds.falke.photolibrary.data.FalkeIdDto
import edu.nornedor.birds.falke.photolibrary.usecase.BuildFalkeIdDtoUseCase
import edu.nornedor.birds.falke.picture.data.FalkeIdResult
import edu.nornedor.birds.merlin.usecase.BirdDataInteractor

import io.reactivex.Observable
import io.reactivex.Single

import timber.log.Timber

class BuildFalkeIdDtoUseCaseImpl(
    private val birdDataInteractor: BirdDataInteractor
) : BuildFalkeIdDtoUseCase {

    override fun getBirds(
        uri: Uri,
        falkeIdResult: FalkeIdResult
    ): Single<FalkeIdDto> {
        val species = falkeIdResult.species
        val thumbnailUri = uri
        return Observable.fromIterable(species)
            .flatMapMaybe { item ->
                Timber.v("getBirds(): getting data for $item")
                // Species whose lookup completes empty are dropped, and inner lookups may finish
                // out of order, so the later sort fixes the final order.
                birdDataInteractor.getBirdData(item.speciesCode)
                    .map { FalkeIdDto.Bird(it.speciesCode, it.commonName, it.scientificName) }
                    .map { Timber.v("getBirds(): $it"); it }
                    .map { FalkeIdDto.Item(it, item.confidence) }
            }
            .toList()
            .map { it.sortedByDescending { item -> item.confidence } }
            .map {
                FalkeIdDto(thumbnailUri, it)
            }
            .doOnError {
                // A single failed lookup fails the whole list, so the Single never errors; it
                // falls back to the thumbnail with no birds.
                Timber.w(it)
            }
            .onErrorReturnItem(
                FalkeIdDto(thumbnailUri, listOf())
            )
    }
}
