/*
 * Defines the storage contract for recorded sound items, keyed by content Uri. Reads return RxJava
 * streams or one-shot results, and writes return Completable so callers can chain them. The sort
 * preference setter is the exception and returns nothing.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.repository

import android.net.Uri
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsOptions
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface SoundLibraryRepository {

	/**
	 * Returns an Observable because it emits a sequence of load states for the given options, not
	 * one finished list.
	 */
	fun getSoundLibraryItems(options: GetSoundLibraryItemsOptions): Observable<GetSoundLibraryItemsState>

	fun getSound(uri: Uri): Maybe<SoundLibraryItem>

	fun getItemsUri(): Single<List<Uri>>

	fun getSoundLibraryCount(): Single<Int>

	fun getSortOption(): Observable<SortOption>

	/**
	 * Unlike the other writes, this returns nothing, so a caller can neither chain it nor observe
	 * a failure.
	 */
	fun setPreferredSortOption(sortOption: SortOption)

	fun updateClassificationResults(soundLibraryItem: SoundLibraryItem): Completable

	fun setSpectrogramPath(soundLibraryItem: SoundLibraryItem): Completable

	fun addToSoundLibrary(soundLibraryItem: SoundLibraryItem): Completable

	fun update(soundLibraryItem: SoundLibraryItem): Completable

	fun delete(uri: Uri): Completable

	/**
	 * Formats each recording's stored date again in the current language.
	 */
	fun updateAllLocalizedDates(): Completable

}
