/*
 * Declares metadata lookup for a photo: either enriching photo ID parameters, or returning raw
 * image metadata for a Uri.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import android.net.Uri

import com.labs.merlinbirdid.core.util.exif.ImageMetadata

import edu.nornedor.birds.merlin.id.data.BirdIdParams

import io.reactivex.Single

interface GetImageMetadataUseCase {
	fun getMetadata(params: BirdIdParams.PhotoId): Single<BirdIdParams.PhotoId>
	fun getMetadata(uri: Uri): Single<ImageMetadata>
}
