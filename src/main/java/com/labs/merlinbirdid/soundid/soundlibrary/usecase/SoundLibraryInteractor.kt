/*
 * Defines the sound library operations callers use. Reads come back as RxJava streams: an
 * Observable of item-loading states, a Maybe for one sound by Uri, an Observable of the sort
 * option and a Single count. Writes are Completables that signal only success or failure.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import android.net.Uri
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsOptions
import com.labs.merlinbirdid.soundid.soundlibrary.data.GetSoundLibraryItemsState
import com.labs.merlinbirdid.soundid.soundlibrary.data.SortOption
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

interface SoundLibraryInteractor {
    fun getSoundLibraryItems(options: GetSoundLibraryItemsOptions): Observable<GetSoundLibraryItemsState>
    fun getSound(uri: Uri): Maybe<SoundLibraryItem>
    fun getSortOption(): Observable<SortOption>
    fun getSoundLibraryCount(): Single<Int>

    fun addToSoundLibrary(soundLibraryItem: SoundLibraryItem): Completable

    fun updateClassificationResults(soundLibraryItem: SoundLibraryItem): Completable

    fun setSpectrogramPath(entry: SoundLibraryItem, spectrogram: File): Completable

    fun update(soundLibraryItem: SoundLibraryItem): Completable
    /**
     * Unlike the other writes, this returns nothing, so callers get no completion or error signal
     * to chain on.
     */
    fun setPreferredSortOption(sortOption: SortOption)
}
