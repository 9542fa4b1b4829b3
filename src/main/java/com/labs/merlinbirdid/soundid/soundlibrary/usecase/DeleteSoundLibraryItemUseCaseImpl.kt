/*
 * Deletes a library item in three chained steps: the repository entry, then the audio file through
 * the MediaStore, then the spectrogram file. Each step starts only after the previous one
 * completes, so a repository failure stops both file deletions. The file step is chosen by storage
 * mode: scoped storage deletes by content Uri, while the older path first looks up the file's
 * location on disk.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import edu.nornedor.birds.merlin.audio.conversion.isScopedStorage
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

class DeleteSoundLibraryItemUseCaseImpl(
	private val context: Context,
	private val repository: SoundLibraryRepository
) : DeleteSoundLibraryItemUseCase {

	override fun delete(soundLibraryItem: SoundLibraryItem): Completable {
		return repository.delete(soundLibraryItem.uri)
			.andThen(deleteFile(soundLibraryItem.uri))
			.andThen(deleteSpectrogram(soundLibraryItem))
	}

	private fun deleteSpectrogram(soundLibraryItem: SoundLibraryItem): Completable {
		return Completable.fromAction {
			// A null spectrogram is skipped. Errors are logged and then swallowed, so a
			// spectrogram failure never fails the whole delete.
			soundLibraryItem.spectrogram?.delete()
		}
			.doOnError { Timber.e(it) }
			.onErrorComplete()
	}

	private fun deleteFile(uri: Uri): Completable {
		return (
			if (isScopedStorage()) {
				deleteFileAndroidQ(uri)
			} else {
				deleteFilePreAndroidQ(uri)
			})
			.subscribeOn(Schedulers.io())
	}

	private fun deleteFilePreAndroidQ(uri: Uri): Completable {
		return Completable.fromAction {
			// Reads the file path from the MediaStore. With no cursor or no row, the path falls
			// back to empty.
			val data = context.contentResolver.query(
				uri,
				arrayOf(MediaStore.Audio.AudioColumns.DATA),
				null,
				null,
				null
			)?.use {
				if (it.moveToFirst()) {
					it.getString(it.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
				} else {
					""
				}
			}.orEmpty()
			val file = File(data)
			Timber.v("deleteFilePreAndroidQ(): $file")
			// The MediaStore row is removed only when the file existed and was deleted, so a
			// failed file delete leaves the row in place.
			if (file.exists() && file.delete()) {
				context.contentResolver.delete(uri, null, null)
				Timber.v("deleteFilePreAndroidQ(): deleted")
			}
		}
	}

	@RequiresApi(Build.VERSION_CODES.Q)
	private fun deleteFileAndroidQ(uri: Uri): Completable {
		return Completable.fromAction {
			Timber.v("deleteFileAndroidQ(): $uri")
			// Only the content Uri is used here; no file path is read.
			context.contentResolver.delete(uri, null, null)
		}
	}

}
