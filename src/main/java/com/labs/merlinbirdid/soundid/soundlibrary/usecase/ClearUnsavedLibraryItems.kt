/*
 * Declares the contract for clearing unsaved sound library items, with completion or failure
 * reported through a Completable.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.usecase

import io.reactivex.Completable

interface ClearUnsavedLibraryItems {
    fun clear(): Completable
}
