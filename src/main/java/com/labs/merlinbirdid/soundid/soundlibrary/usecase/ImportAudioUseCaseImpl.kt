/*
 * Imports audio by converting it first, then adding the converted recording to the library, and
 * wraps the outcome in ImportAudioResult. An error from either conversion or the add becomes
 * Failure, so subscribers get a result value instead of an error.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.net.Uri
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.ImportAudioResult
import edu.nornedor.birds.merlin.audio.conversion.AudioConversionItem
import edu.nornedor.birds.merlin.audio.conversion.ConvertAudioInteractor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ImportAudioUseCaseImpl(
	private val convertAudioInteractor: ConvertAudioInteractor,
	private val libraryInteractor: SoundLibraryInteractor
) : ImportAudioUseCase {

	override fun import(audioUri: Uri): Single<ImportAudioResult> {
		return convertAudioInteractor.convert(audioUri)
			.flatMap { conversionItem: AudioConversionItem ->
				val libraryItem = toSoundLibraryItem(conversionItem)
				// Success is emitted only after the add completes, and it carries the item as
				// built here, with its id still 0.
				libraryInteractor.addToSoundLibrary(soundLibraryItem = libraryItem)
					.toSingleDefault<ImportAudioResult>(ImportAudioResult.Success(libraryItem))
			}
			.onErrorReturn { ImportAudioResult.Failure(it) }
			.subscribeOn(Schedulers.io())
	}

	/**
	 * Builds a new item whose Uri, dates, name and duration come from the conversion. Its id is 0
	 * and every other field is null, 0, false or empty.
	 */
	private fun toSoundLibraryItem(item: AudioConversionItem): SoundLibraryItem {
		return SoundLibraryItem(
			0L,
			item.destinationUri,
			item.dateImported,
			item.dateRecorded,
			item.name,
			null,
			item.durationMillis,
			0,
			null,
			emptyList(),
			emptyList(),
			false,
			emptyMap(),
			emptyMap()
		)
	}

}
