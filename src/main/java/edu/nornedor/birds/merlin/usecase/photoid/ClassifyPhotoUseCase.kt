/*
 * Declares classifying a photo into a list of Bird results, and shutting the classifier down.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import com.labs.merlinbirdid.model.Bird

import edu.nornedor.birds.merlin.id.data.BirdIdParams

import io.reactivex.Single

interface ClassifyPhotoUseCase {
	fun classify(params: BirdIdParams.PhotoId): Single<List<Bird>>
	fun shutdownClassifier()
}
