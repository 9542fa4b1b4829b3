/*
 * Removes one library item and returns a Completable that finishes when the deletion is done.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import io.reactivex.Completable

interface DeleteSoundLibraryItemUseCase {

	fun delete(soundLibraryItem: SoundLibraryItem): Completable

}
