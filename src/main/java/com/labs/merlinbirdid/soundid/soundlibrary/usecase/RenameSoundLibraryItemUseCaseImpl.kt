/*
 * Renames a recording's audio file, then stores the resulting name in the repository. Under scoped
 * storage it updates the MediaStore display name. Otherwise it renames the file on disk and
 * updates the MediaStore path. Each path emits the name it actually used, which may differ from
 * the requested one, and that name replaces the item's name before repository.update runs.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.repository.SoundLibraryRepository
import com.labs.merlinbirdid.util.removeFileExtension
import edu.nornedor.birds.merlin.audio.conversion.getUniqueSoundLibraryItemName
import edu.nornedor.birds.merlin.audio.conversion.isScopedStorage
import edu.nornedor.birds.merlin.audio.conversion.uniqueFile
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import timber.log.Timber

class RenameSoundLibraryItemUseCaseImpl(
	private val context: Context,
	private val repository: SoundLibraryRepository
) : RenameSoundLibraryItemUseCase {

	override fun rename(soundLibraryItem: SoundLibraryItem): Completable {
		// The storage mode is checked when rename is called, but the chosen Single does its work
		// only on subscription, on the io scheduler.
		val renameSource: Single<String> = if (isScopedStorage()) {
			renameAndroidQ(soundLibraryItem)
		} else {
			renamePreAndroidQ(soundLibraryItem)
		}
		return renameSource
			.map { rename ->
				soundLibraryItem.copy(name = rename)
			}
			.flatMapCompletable { update ->
				repository.update(update)
			}
			.subscribeOn(Schedulers.io())
	}

	private fun renamePreAndroidQ(soundLibraryItem: SoundLibraryItem): Single<String> {
		return Single.create { emitter: SingleEmitter<String> ->
			val data = context.contentResolver.query(
				soundLibraryItem.uri,
				arrayOf(MediaStore.Audio.AudioColumns.DATA),
			null,
			null,
			null,
			)?.use {
				if (it.moveToFirst()) {
					it.getString(it.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
				} else {
					""
				}
			}.orEmpty()
			Timber.v("renamePreAndroidQ(): $data")
			// Whatever removeFileExtension returns gets .wav appended; for example, if it returns
			// "Dawn", the name becomes "Dawn.wav".
			val name = soundLibraryItem.name.removeFileExtension().plus(".wav")
			val src = File(data)
			// The target stays in the source file's folder, and uniqueFile is applied to it before
			// the rename.
			val dst = File(src.parent, name).uniqueFile()
			if (src.renameTo(dst)) {
				Timber.v("renamePreAndroidQ(): renamed to ${dst.name}")
				val values = ContentValues(3).apply {
					put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, dst.name)
					put(MediaStore.Audio.AudioColumns.DATA, dst.absolutePath)
					// DATE_MODIFIED is stored in seconds, so the millisecond time is divided by
					// 1000.
					put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, Date().time / 1000)
				}
				context.contentResolver.update(soundLibraryItem.uri, values, null, null)
				emitter.onSuccess(dst.name)
			} else {
				Timber.w("renamePreAndroidQ(): couldn't rename file to $dst")
				// A failed rename still succeeds, emitting the unchanged file name, so the
				// repository receives the old name and the caller sees no error.
				emitter.onSuccess(src.name)
			}
		}
	}

	@RequiresApi(Build.VERSION_CODES.Q)
	private fun renameAndroidQ(soundLibraryItem: SoundLibraryItem): Single<String> {
		return Single.create { emitter: SingleEmitter<String> ->
			Timber.v("renameAndroidQ(): $soundLibraryItem")
			// The name passes through getUniqueSoundLibraryItemName after .wav is appended, so the
			// name stored can differ from the one requested.
			val name = soundLibraryItem.name.removeFileExtension().plus(".wav")
				.getUniqueSoundLibraryItemName(context)
			val values = ContentValues(2).apply {
				put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, name)
				put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, Date().time / 1000)
			}
			// The updated row count is ignored, so the new name is emitted whether or not a row
			// changed.
			context.contentResolver.update(soundLibraryItem.uri, values, null, null)
			emitter.onSuccess(name)
		}
	}

}
