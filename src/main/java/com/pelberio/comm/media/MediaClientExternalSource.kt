/*
 * Implements the client's external source for new media items on top of its local storage manager.
 * Creating an item yields a storage Uri and an open output stream, finishing marks the Uri done
 * under a file name, and deleting removes it.
 */
package com.pelberio.comm.media

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single
import java.io.OutputStream

internal class MediaClientExternalSource(private val client: AndroidSOCommMediaClient) :
    SOCommMediaClient.ExternalSource {

    private fun generateMediaFilename(): Single<String> = Single.fromCallable {
        val extension = when (client.mediaType) {
            MediaType.Picture -> "jpg"
            MediaType.Video -> "mp4"
        }
        client.generateFilename(extension)
    }

    override fun createNewMediaItem(): Single<Pair<Uri, OutputStream>> {
        return generateMediaFilename()
            .flatMap { fileName -> client.localStorageManager.getUriForNewMediaItem(fileName) }
            .map {
                Pair(
                    it,
                    client.contentResolver.openOutputStream(it)!!
                )
            }
    }

    override fun markNewMediaItemFinished(uri: Uri): Completable {
        // The name comes from a new generateFilename call, not from the one made in
        // createNewMediaItem.
        return generateMediaFilename()
            .flatMapCompletable { fileName ->
                client.localStorageManager.markNewMediaItemFinished(
                    uri,
                    fileName
                )
            }
    }

    override fun deleteNewMediaItem(uri: Uri): Completable {
        return client.localStorageManager.delete(uri)
    }

}
