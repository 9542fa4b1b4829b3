/*
 * Stores thumbnail bytes as files in one folder under the app's private files directory and
 * returns file Uris through RxJava types. Every operation finds that folder through getFolder,
 * which creates it if it is missing, so lookups and saves still work after deleteAll removes it.
 */
package edu.nornedor.birds.falke.picture.repository

import android.content.Context
import android.net.Uri
import com.pelberio.comm.media.model.MediaItem
import edu.nornedor.birds.falke.picture.data.Thumbnail
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.commons.io.FileUtils
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

class ThumbnailRepositoryImpl(private val context: Context) : ThumbnailRepository {

	private companion object {
		const val FOLDER_NAME = "falke_thumbnails"
	}

	override fun getThumbnailImage(thumbnail: MediaItem.Thumbnail): Maybe<Uri> {
		return Maybe.create<Uri> { emitter ->
			val pictureFile = File(getFolder(), thumbnail.fileName)
			when {
				// A missing file completes the Maybe with no value instead of signalling an error.
				!pictureFile.exists() -> if (!emitter.isDisposed) emitter.onComplete()
				!emitter.isDisposed -> emitter.onSuccess(createUri(pictureFile))
			}
		}
	}

	/**
	 * The lock covers only creating the Single; saveImage runs later, on the subscribing thread,
	 * because no scheduler is applied here.
	 */
	@Synchronized
	override fun save(thumbnail: Thumbnail): Single<Uri> =
			Single.create<Uri> { emitter ->
				try {
					val uri = saveImage(thumbnail)
					if (!emitter.isDisposed) emitter.onSuccess(uri)
				} catch (exception: Exception) {
					if (!emitter.isDisposed) emitter.onError(exception)
				}
			}

	override fun deleteAll(): Completable = Completable.fromAction { FileUtils.deleteQuietly(getFolder()) }.subscribeOn(Schedulers.io())

	private fun saveImage(thumbnail: Thumbnail): Uri {
		Timber.v("saveImage()")
		val file = File(getFolder(), thumbnail.filename)
		// Replaces any file with the same name, and use closes the stream even if write throws.
		FileOutputStream(file).use { outputStream -> outputStream.write(thumbnail.bytes) }
		return createUri(file)
	}

	private fun getFolder(): File = File(context.filesDir, FOLDER_NAME).apply { mkdirs() }

	private fun createUri(file: File): Uri = Uri.fromFile(file)

}
