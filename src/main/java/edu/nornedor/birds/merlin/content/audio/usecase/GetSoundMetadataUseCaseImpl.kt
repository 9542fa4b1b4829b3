/*
 * Reads the author, location and date tags of an audio URI on the IO scheduler. It opens the URI
 * through the content resolver and hands a duplicate of its descriptor to TagLib. The COMMENT tag
 * is split on its last pipe into location and date.
 */
package edu.nornedor.birds.merlin.content.audio.usecase

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor

import com.kyant.taglib.TagLib

import edu.nornedor.birds.merlin.content.audio.usecase.GetSoundMetadataUseCase.Metadata

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetSoundMetadataUseCaseImpl(private val context: Context) : GetSoundMetadataUseCase {

    override fun getMetadata(uri: Uri): Single<Metadata> =
        //any failure while reading yields EMPTY
        Single.create<Metadata> { emitter ->
            val metadata = try {
                // If the resolver returns a null descriptor, this also falls through to EMPTY.
                context.contentResolver.openFileDescriptor(uri, "r")?.use { getMetadata(it) }
            } catch (e: Exception) {
                null
            } ?: EMPTY
            emitter.onSuccess(metadata)
        }.subscribeOn(Schedulers.io())

    //tags are read from a duplicated, detached file descriptor
    private fun getMetadata(descriptor: ParcelFileDescriptor): Metadata? =
        TagLib.getMetadata(descriptor.dup().detachFd())?.let { metadata ->

            //each property is expected to hold exactly one value; single() throws otherwise
            val author = (metadata.propertyMap[AUTHOR] as Array<String>?)?.single().orEmpty()
            val comment = (metadata.propertyMap[COMMENT] as Array<String>?)?.single().orEmpty()
            // For a comment "A|B|C", location is "A, B" and date is "C"; with no pipe, location
            // and date both equal the whole comment.
            val location = comment.substringBeforeLast(PIPE).trim().replace(PIPE, COMMA)
            val date = comment.substringAfterLast(PIPE).trim()

            Metadata(author, location, date)
        }

    companion object {
        /**
         * Constants for metadata parsing
         */
        private const val PIPE = "|"
        private const val COMMA = ", "

        private const val AUTHOR = "ARTIST"
        private const val COMMENT = "COMMENT"


        private val EMPTY = Metadata()
    }
}
