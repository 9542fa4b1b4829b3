/*
 * Declares saving a cropped bitmap and returning the Uri of the saved file.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import android.graphics.Bitmap
import android.net.Uri

import io.reactivex.Single

interface SaveCroppedImageUseCase {
	fun save(bitmap: Bitmap): Single<Uri>
}
