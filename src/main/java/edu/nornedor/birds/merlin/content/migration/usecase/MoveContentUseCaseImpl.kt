/*
 * Moves one species' legacy content out of the Maps, Photos and Sounds folders under the app's
 * files directory and into per-species folders under the content directory. It reports the bytes
 * moved for a Lite pack and an Extended pack. move() builds the Lite pack first: maps, photos, up
 * to two sounds and their spectrograms. Only then does it build the Extended pack, which takes
 * whatever sound files are still left in Sounds, so the two packs never share a sound. Every move
 * goes through moveFiles, which sums the sizes of only the files it actually moved.
 */
package edu.nornedor.birds.merlin.content.migration.usecase

import android.content.Context
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.apache.commons.io.FileUtils
import org.apache.commons.io.filefilter.WildcardFileFilter
import timber.log.Timber

internal class MoveContentUseCaseImpl(
    context: Context,
    private val getContentDirectoryUseCase: GetContentDirectoryUseCase,
    private val getLegacyContentUseCase: GetLegacyContentUseCase
) : edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCase {

    /**
     * Legacy source folders. Text and PlumageCriteria are never read here; deleteLegacyDirs only
     * deletes them.
     */
    private val mapsDir = File(context.filesDir, "Maps")
    private val photosDir = File(context.filesDir, "Photos")
    private val soundsDir = File(context.filesDir, "Sounds")
    private val textDir = File(context.filesDir, "Text")
    private val plumagesDir = File(context.filesDir, "PlumageCriteria")

    /**
     * The work runs synchronously inside Single.create on the IO scheduler, and an exception
     * thrown while building the result ends the Single with an error.
     */
    override fun move(speciesCode: String): Single<edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCase.Result> {
        return Single.create<edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCase.Result> { emitter ->
            emitter.onSuccess(
                edu.nornedor.birds.merlin.content.migration.usecase.MoveContentUseCase.Result(
                    createLitePack(speciesCode),
                    createExtendedPack(speciesCode)
                )
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The Lite size is the sum of bytes moved for maps, photos and the chosen sounds and
     * spectrograms. Files that failed to move add nothing.
     */
    private fun createLitePack(speciesCode: String): Long {
        return moveMaps(speciesCode) +
            movePhotos(speciesCode) +
            moveLitePackFiles(speciesCode)
    }

    private fun createExtendedPack(speciesCode: String): Long {
        return moveExtendedPackFiles(speciesCode)
    }

    private fun moveMaps(speciesCode: String): Long {
        Timber.v("moveMaps(): $speciesCode")
        // The destination is <content dir>/<speciesCode>/Maps, which moveFiles creates if it is
        // missing.
        val destination = getContentDirectoryUseCase.getContentDirectory().resolve("$speciesCode/Maps")
        return moveFiles(getMaps(speciesCode), destination)
    }

    private fun movePhotos(speciesCode: String): Long {
        Timber.v("movePhotos(): $speciesCode")
        val destination = getContentDirectoryUseCase.getContentDirectory().resolve("$speciesCode/Photos")
        return moveFiles(getPhotoFiles(speciesCode), destination)
    }

    private fun moveLitePackFiles(speciesCode: String): Long {
        Timber.v("moveLitePackFiles(): $speciesCode")
        val destination = getContentDirectoryUseCase.getContentDirectory().resolve("$speciesCode/Lite_Sounds")
        return moveFiles(getLitePackFiles(speciesCode), destination)
    }

    /**
     * Return the Files to include for the Lite species pack: the first sound, the first
     * following sound whose caption differs from it, and the spectrograms of these sounds.
     */
    private fun getLitePackFiles(speciesCode: String): Collection<File> {
        // Sounds are sorted by the number after the last dash, so "code-12" sorts as 12. A name
        // with no dash, such as "code", yields the whole name, which is not a number, so it sorts
        // as 0, as does any non-numeric suffix. sortedBy is stable, so ties keep listing order.
        val soundsAndSpectrograms = getSoundsAndSpectrograms(speciesCode)

        // sounds sorted by the number after the last "-" in their name
        var sounds: List<File> = soundsAndSpectrograms
            .filter { it.extension == "mp3" }
            .sortedBy { file ->
                file.nameWithoutExtension.substringAfterLast("-").toIntOrNull() ?: 0
            }

        // if more than one sound, add another sound whose caption differs from the first sound
        if (sounds.size > 1) {
            // With zero or one sound the list is kept as is. Otherwise only the first sound plus
            // at most one more remain, so the Lite pack holds at most two sounds.
            sounds = sounds.take(1).toMutableList().apply {
                // The sounds passed here is still the full sorted list, because the reassignment
                // happens only after apply returns.
                getFirstSoundWithDifferentCaptionThanFirst(
                    speciesCode, sounds
                )?.let {
                    add(it)
                }
            }
        }

        // add spectrograms for these sounds
        val spectrograms = mutableListOf<File>()
        for (sound in sounds) {
            // A spectrogram is the jpg with the same base name as its sound, for example
            // code-3.jpg for code-3.mp3. A sound without one adds no spectrogram.
            soundsAndSpectrograms.find { file ->
                file.extension == "jpg" && file.nameWithoutExtension == sound.nameWithoutExtension
            }?.let { file -> spectrograms.add(file) }
        }

        return sounds + spectrograms
    }

    private fun getFirstSoundWithDifferentCaptionThanFirst(
        speciesCode: String,
        sounds: List<File>
    ): File? {
        val legacyContent = getLegacyContentUseCase.getLegacyContent(speciesCode)
        // Captions come from the "en" list and are matched to sounds by position in the sorted
        // list.
        val captions = legacyContent?.soundCaptions?.get("en")
        val firstCaption = captions?.firstOrNull() ?: ""
        // Index i of the dropped list is position i+1 in the full list. For example, captions
        // ["Song", "Song", "Call"] skip the second sound and return the third. Missing legacy
        // content or a missing caption reads as an empty caption, so with no captions every one
        // matches the first, null is returned and the Lite pack keeps one sound.
        sounds.drop(1).forEachIndexed { index, sound ->
            val caption = captions?.getOrNull(index + 1) ?: ""
            if (caption != firstCaption) return sound
        }

        return null
    }

    private fun moveExtendedPackFiles(speciesCode: String): Long {
        Timber.v("moveExtendedPackFiles(): $speciesCode")
        val destination = getContentDirectoryUseCase.getContentDirectory().resolve("$speciesCode/Extended_Sounds")
        return moveFiles(getExtendedPackFiles(speciesCode), destination)
    }

    /**
     * Return a set of Files to include for the Extended species pack.
     */
    private fun getExtendedPackFiles(speciesCode: String): Collection<File> {
        // This runs after the Lite files have been moved, so the listing returns only the sounds
        // and spectrograms left behind.
        return getSoundsAndSpectrograms(speciesCode)
    }

    private fun moveFiles(files: Collection<File>, destination: File): Long {
        var originalSizeBytes: Long = 0

        files.forEach { file ->
            if (file.isFile && file.exists()) {
                try {
                    // The size is read before the move and added only after the move succeeds, so
                    // the total counts bytes actually moved.
                    val length = file.length()
                    // Passing true creates the destination folder if needed. Commons IO fails the
                    // move if a file of that name already exists there.
                    FileUtils.moveFileToDirectory(file, destination, true)
                    originalSizeBytes += length
                } catch (ioException: Exception) {
                    // A failure is logged, and the remaining files are still moved.
                    Timber.i(ioException, "moveSounds(): Failed to move $file to $destination")
                }
            }
        }

        return originalSizeBytes
    }

    private fun getPhotoFiles(speciesCode: String): Collection<File> {
        // Photos live in a per-species subfolder, and every file at its top level is taken.
        val directory = File(photosDir, speciesCode)
        return if (!directory.isDirectory)
            emptyList()
        else
            FileUtils.listFiles(directory, null, false) ?: emptyList()
    }

    private fun getSoundsAndSpectrograms(speciesCode: String): Collection<File> {
        // The two patterns match "code.ext" and "code-N.ext" but not other codes that merely start
        // with this one, such as code2.mp3. The null directory filter limits the search to the top
        // level of Sounds.
        val filter = WildcardFileFilter(listOf(
            "$speciesCode.*",
            "$speciesCode-*.*"
        ))
        return if (!soundsDir.isDirectory)
            emptyList()
        else
            FileUtils.listFiles(soundsDir, filter, null) ?: emptyList()

    }

    private fun getMaps(speciesCode: String): Collection<File> {
        val filter = WildcardFileFilter(listOf(
            "$speciesCode.*",
            "$speciesCode-*.*"
        ))
        // Maps use the same name patterns as sounds, applied to the Maps folder.
        return if (!mapsDir.isDirectory)
            emptyList()
        else
            FileUtils.listFiles(mapsDir, filter, null) ?: emptyList()
    }

    override fun deleteLegacyDirs(): Completable {
        // Deletion waits until subscription. deleteQuietly swallows missing folders and failures,
        // so the Completable completes even if some content remains.
        return Completable.fromAction {
            FileUtils.deleteQuietly(textDir)
            FileUtils.deleteQuietly(plumagesDir)
            FileUtils.deleteQuietly(photosDir)
            FileUtils.deleteQuietly(soundsDir)
            FileUtils.deleteQuietly(mapsDir)
        }.subscribeOn(Schedulers.io())
    }
}
