package edu.nornedor.birds.merlin.content.repository

import android.net.Uri
import edu.nornedor.birds.merlin.content.data.BirdImage
import edu.nornedor.birds.merlin.content.storage.usecase.GetContentDirectoryUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.apache.commons.io.FileUtils
import timber.log.Timber
import java.io.File

class BirdImageRepositoryImpl(
    private val getContentDirectoryUseCase: GetContentDirectoryUseCase
) : BirdImageRepository {

    override fun getBirdImages(speciesCode: String): Single<List<BirdImage>> {

        return getStoredImages(speciesCode)
                .subscribeOn(Schedulers.io())
    }

    private fun getStoredImages(speciesCode: String): Single<List<BirdImage>> {

        // A missing Photos folder or a listing failure yields an empty list, so this Single never
        // errors.
        return Single.create { emitter ->
            var imagesFiles = try {
                
                val imagesDir = getImagesDir(speciesCode)
                val files = when {
                    imagesDir.exists() -> {
                        // Only .jpg files directly in Photos, not in subfolders. sortedBy is
                        // stable, so files with equal sort orders keep their listing order.
                        FileUtils
                            .listFiles(imagesDir, arrayOf("jpg"), false)
                            .map(::toBirdImage)
                            .sortedBy(BirdImage::sortOrder)
                    }
                    else -> listOf()
                }
                files
            }

            catch (ex: Exception) {
                Timber.e(ex, "getStoredImages()")
                listOf()
            }

            emitter.onSuccess(imagesFiles)
        }
    }
    
    /**
     * Builds a [BirdImage] from a file.
     * @param file The file for which to build a [BirdImage].
     * @return The [BirdImage] built from the file.
     */
    private fun toBirdImage(file: File) : BirdImage {
        val fileUri = Uri.fromFile(file)
        val plumageDescId = getPlumageId(file)
        val sortOrder = getSortOrder(file)
        
        return BirdImage(uri = fileUri, plumageId = plumageDescId, sortOrder = sortOrder)
    }

    /**
     * Gets the plumage ID from an image file.
     * @param file The file to get the ID for.
     * @return The plumage ID.
     */
    private fun getPlumageId(file: File): String {
        // Takes the first number between hyphens, e.g. "x-12-3.jpg" gives "12". No match gives "".
        return PLUMAGE_DESC_ID_REGEX
            .find(file.name)
            ?.groupValues
            ?.get(1)
            ?: ""
    }

    /**
     * Gets the sort order from an image file.
     * @param file The file to get the sort order for.
     * @return The sort order.
     */
    private fun getSortOrder(file: File): Int {
        // Takes the number just before ".jpg", e.g. "x-12-3.jpg" gives 3. No match, or a value too
        // large for Int, gives 0.
        return (SORT_ORDER_REGEX.find(file.name)?.groupValues?.get(1) ?: "").toIntOrNull() ?: 0
    }
    
    override fun deleteImages(speciesCode: String): Completable {
        
        return Completable
            .fromAction {
                // Removes the whole Photos folder. Failures are not reported.
                FileUtils.deleteQuietly(getImagesDir(speciesCode))
            }
            .subscribeOn(Schedulers.io())
    }
    
    /**
     * Gets the directory where stored bird images are located.
     * @param speciesCode The species code for which to get the images directory.
     * @return The images directory.
     */
    private fun getImagesDir(speciesCode: String): File {
        // <content>/<speciesCode>/Photos. Unlike the captions folder, this path is never created
        // here.
        return File(getSpeciesDirectory(speciesCode), "Photos")
    }
    
    private fun getSpeciesDirectory(speciesCode: String): File {
        val parentDir = getContentDirectoryUseCase.getContentDirectory()
        return File(parentDir, speciesCode)
    }

    private companion object {
        val PLUMAGE_DESC_ID_REGEX = Regex("-(\\d+)-")
        val SORT_ORDER_REGEX = Regex("-(\\d+)\\.jpg")
    }
}
