/*
 * Resolves one image URI for a species, using the first image in the species content and falling
 * back to a local thumbnail file when that list is empty.
 */
package edu.nornedor.birds.merlin.usecase

import android.net.Uri
import edu.nornedor.birds.merlin.content.SpeciesContentFacade
import edu.nornedor.birds.merlin.content.data.BirdImage
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase
import io.reactivex.Single

class GetBirdImageUseCaseImpl(
    private val speciesContentFacade: SpeciesContentFacade,
    private val getThumbnailUseCase: GetThumbnailUseCase
) : GetBirdImageUseCase {

    override fun getImage(speciesCode: String): Single<Uri> {
        return speciesContentFacade.getImages(speciesCode)
            .map { images ->
                if (images.isEmpty()) {
                    // With no images, the thumbnail file becomes a file URI; a missing file gives
                    // Uri.EMPTY instead of null.
                    getThumbnailUseCase.getThumbnail(speciesCode).file?.let { file ->
                        Uri.fromFile(file)
                    } ?: Uri.EMPTY
                } else {
                    images.first().uri
                }
            }
    }

}
