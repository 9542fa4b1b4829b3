package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import io.reactivex.Completable

interface RenameSoundLibraryItemUseCase {

	/**
	 * Renames the stored audio and saves the applied name on the item.
	 */
	fun rename(soundLibraryItem: SoundLibraryItem): Completable

}
