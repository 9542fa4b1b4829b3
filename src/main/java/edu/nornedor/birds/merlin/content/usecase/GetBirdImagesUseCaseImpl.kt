/*
 * Fetches a species' images from BirdImageRepository, then gets a name-to-caption map from
 * GetImageCaptionsUseCase and copies each matching caption into the image's plumageDescription.
 * The whole chain subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.content.usecase

import edu.nornedor.birds.merlin.content.data.BirdImage
import edu.nornedor.birds.merlin.content.repository.BirdImageRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

internal class GetBirdImagesUseCaseImpl(
    private val birdImageRepository: BirdImageRepository,
    private val getImageCaptionsUseCase: GetImageCaptionsUseCase
) : GetBirdImagesUseCase {

    override fun getImages(speciesCode: String): Single<List<BirdImage>> {
        return birdImageRepository.getBirdImages(speciesCode)
            .flatMap { images ->
                Timber.v("getImages(): $speciesCode -> $images")
                // Captions are requested only after the images arrive, and a failure in either
                // step fails the returned Single.
                addCaptions(images, speciesCode)
            }
            .subscribeOn(Schedulers.io())
    }

    private fun addCaptions(
        images: List<BirdImage>,
        speciesCode: String
    ): Single<List<BirdImage>> {
        return getImageCaptionsUseCase.getImageCaptions(speciesCode)
            .map { captions ->
                Timber.v("addCaptions(): $speciesCode -> $captions")
                // The images keep their order and count. An image whose name is null, or has no
                // entry in the map, is returned unchanged. For example, with captions {"a1":
                // "Adult male"}, ".../a1.jpg" gets "Adult male" and ".../b2.jpg" keeps its
                // description.
                images.map { image ->
                    val name = image.getName()
                    var updatedImage = image
                    if (name != null) {
                        Timber.v("addCaptions(): $name -> ${captions[name]}")
                        captions[name]?.let { caption ->
                            updatedImage = image.copy(plumageDescription = caption)
                        }
                    }
                    updatedImage
                }
            }
    }

    private fun BirdImage.getName(): String? {
        // The name is the URI's last path segment without its final extension, so "x/a1.large.jpg"
        // gives "a1.large". A segment with no dot is returned whole.
        return uri.lastPathSegment?.substringBeforeLast(delimiter = ".")
    }
}
