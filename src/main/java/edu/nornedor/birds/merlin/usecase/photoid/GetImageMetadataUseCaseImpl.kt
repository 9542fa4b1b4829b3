/*
 * Fills in missing date and location on photo ID parameters from the image's own metadata. The
 * parameter overload reads the metadata through the Uri overload, which wraps the lazily created
 * MetadataReader in a Single. It then geocodes the EXIF coordinates through GetAddressUseCase into
 * a MerlinLocation. Both overloads run on the io scheduler.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import android.content.Context
import android.location.Address
import android.net.Uri

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.LocationUtil
import com.labs.merlinbirdid.core.location.usecase.GetAddressUseCase
import com.labs.merlinbirdid.core.util.exif.ImageMetadata
import com.labs.merlinbirdid.core.util.exif.MetadataReader
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate

import edu.nornedor.birds.merlin.id.data.BirdIdParams

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class GetImageMetadataUseCaseImpl(
	private val context: Context,
	private val getAddressUseCase: GetAddressUseCase
) : GetImageMetadataUseCase {

	private val reader: MetadataReader by lazy {
		MetadataReader.getInstance(context)
	}

	override fun getMetadata(params: BirdIdParams.PhotoId): Single<BirdIdParams.PhotoId> {
		// With no original photo there is nothing to read, so the parameters pass through
		// unchanged.
		return if (params.originalPhotoUri == null) {
			Single.just(params)
		} else {
			getMetadata(params.originalPhotoUri)
				.flatMap { metadata ->
					// Update photo date
					val p1 = if(params.date == null) {
						// A date the caller already set wins; otherwise the EXIF time in millis
						// becomes a local date, or stays null if the image has none.
						params.copy(
							date = metadata.date?.time?.millisToLocalDate()
						)
					} else {
						params.copy()
					}
					// Geocoding runs only when the caller gave no location and the image has
					// coordinates.
					if (params.location != null) {
						Single.just(p1)
					} else if(metadata.coordinates == null) {
						Single.just(p1)
					} else {
						// If the address lookup completes empty, toSingle falls back to the
						// parameters with only the date filled.
						getAddressUseCase.getAddress(metadata.coordinates)
							.map(::buildMerlinLocation)
							.map { p1.copy(location = it) }.toSingle(p1)
					}
				}
		}
			.subscribeOn(Schedulers.io())
	}

	override fun getMetadata(uri: Uri): Single<ImageMetadata> {
		return Single.create<ImageMetadata> {
			try {
				val metadata = reader.getMetadata(uri)
				// Reader exceptions are logged and passed on as errors; the disposal checks skip
				// emitting to a subscriber that has already gone.
				if (!it.isDisposed) {
					it.onSuccess(metadata)
				}
			} catch (ex: Exception) {
				Timber.e(ex, "getMetadata()")
				if (!it.isDisposed) {
					it.onError(ex)
				}
			}
		}
			.subscribeOn(Schedulers.io())
	}

	private fun buildMerlinLocation(address: Address): MerlinLocation {
		return MerlinLocation(
			LocationUtil.getLocationName(address),
			address.latitude,
			address.longitude
		)
	}
}
