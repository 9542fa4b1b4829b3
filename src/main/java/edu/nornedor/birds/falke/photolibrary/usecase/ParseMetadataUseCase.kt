/*
 * Declares the contract for reading a PhotoLibraryItem.Metadata from an image Uri as a Single.
 */
package edu.nornedor.birds.falke.photolibrary.usecase

import android.net.Uri

import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

import io.reactivex.Single

interface ParseMetadataUseCase {
    fun getMetadata(uri: Uri): Single<PhotoLibraryItem.Metadata>
}
