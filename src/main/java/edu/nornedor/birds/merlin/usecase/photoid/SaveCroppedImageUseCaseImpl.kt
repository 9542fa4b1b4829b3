/*
 * Writes a cropped bitmap to a JPEG temp file in the cropped photos cache and emits its file Uri.
 * Each save first empties that folder, so only the latest crop is kept.
 */
package edu.nornedor.birds.merlin.usecase.photoid

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.labs.merlinbirdid.photoid.Util
import com.labs.merlinbirdid.util.FileUtil

import io.reactivex.Single

import java.io.File

import org.apache.commons.io.FileUtils

import timber.log.Timber

class SaveCroppedImageUseCaseImpl(private val context: Context): SaveCroppedImageUseCase {

	override fun save(bitmap: Bitmap): Single<Uri> {
		// No scheduler is set here, so the file work runs on the subscribing thread.
		return Single.create<Uri> { emitter ->
			try {
				val uri = saveCroppedImage(bitmap)
				if(!emitter.isDisposed) {
					emitter.onSuccess(uri)
				}
			} catch (e: Exception) {
				// Failures are logged and emitted as Uri.EMPTY instead of an error, so callers
				// must check for that value.
				Timber.w(e, "save()")
				if(!emitter.isDisposed) {
					emitter.onSuccess(Uri.EMPTY)
				}
			}
		}
	}

	private fun saveCroppedImage(image: Bitmap): Uri {
		Timber.v("saveCroppedImage(): $image")
		val croppedImagesDir = getCroppedImagesDir()
		Timber.v("saveCroppedImage(): cleaning cropped photos at $croppedImagesDir")
		// Clearing first deletes earlier crops, so a Uri returned by a previous save no longer
		// points at a file.
		FileUtils.cleanDirectory(croppedImagesDir)
		val saveFile = File.createTempFile(
			"merlin", ".jpg",
			croppedImagesDir
		)
		val outUri = Uri.fromFile(saveFile)
		Util.saveToFile(context, image, outUri)
		Timber.v("saveCroppedImage(): saved $saveFile -> $outUri")
		return outUri
	}

	private fun getCroppedImagesDir(): File {
		var imagesFolder = FileUtil.getCroppedPhotosCache()
		if(!imagesFolder.exists()) {
			imagesFolder.mkdirs()
		}
		Timber.v("getCroppedImagesDir(): folder")
		return imagesFolder
	}
}
