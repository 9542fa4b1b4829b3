/*
 * Builds an ACTION_SEND intent for sharing an ID result, attaching a rendered JPEG of the bird
 * when one can be produced. prepareSharing calls createImage, which draws a SocialSharingImage and
 * then hands its bitmap to saveImage, which writes it to a media store URI. The work runs on the
 * io scheduler. Any error or empty result on that path ends in an intent with no image rather than
 * a failure. The choice of source picture depends on the BirdIdDataManager singleton's flowType
 * and croppedPhotoUri at the moment of subscription.
 */
package com.labs.merlinbirdid.app.viewmodel

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.core.util.media.MediaStoreUtil
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.taxonomy.BirdModel
import com.labs.merlinbirdid.util.BirdIdDataManager
import com.labs.merlinbirdid.util.BirdIdDataManager.BirdIdFlowType
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.widget.SocialSharingImage
import io.reactivex.Maybe
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import timber.log.Timber

/**
 * Utility to prepare an ID result for sharing
 */
class ShareIdViewModel(
    private val context: Application
) : AndroidViewModel(context) {

    /**
     * Rebuilds a Bird with its image tiles from the confirmation summary, then takes the same path
     * as the Bird overload.
     */
    fun prepareSharing(confirmation: SaveConfirmation): Single<Intent> {
        return prepareSharing(buildBird(confirmation))
    }

    fun prepareSharing(bird: Bird): Single<Intent> {
        // If createImage completes empty, flatMapSingle signals NoSuchElementException, which
        // onErrorReturnItem turns into the image-less intent. That fallback intent is built
        // eagerly, when the chain is assembled, on the caller's thread.
        return createImage(bird)
            .flatMapSingle { Single.just(createShareIntent(it)) }
            // On error, fall back to an intent without an image
            .onErrorReturnItem(createShareIntent(null))
            .subscribeOn(Schedulers.io())
    }

    /**
     * The type stays image/jpeg and the read-grant flag stays set even when imageUri is null and
     * no stream is attached.
     */
    private fun createShareIntent(imageUri: Uri?): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "image/jpeg"
            putExtra(Intent.EXTRA_TITLE, context.getString(R.string.social_sharing_chooser_title))
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Attach the image if it is available
            imageUri?.let { putExtra(Intent.EXTRA_STREAM, it) }
        }
    }

    /**
     * Errors from drawing or saving are logged, then converted to an empty completion, so the
     * returned Maybe never errors.
     */
    private fun createImage(bird: Bird): Maybe<Uri> {
        return createSocialShareImage(bird)
            .flatMapMaybe { result: SocialSharingImage -> saveImage(result.bitmap, bird) }
            .subscribeOn(Schedulers.io())
            .doOnError(Timber::e)
            .onErrorComplete()
    }

    private fun createSocialShareImage(bird: Bird): Single<SocialSharingImage> {
        return Single.create<SocialSharingImage> { emitter ->
            Timber.v("createSocialShareImage(): $bird")
            val commonName = bird.commonName

            Timber.v("createSocialShareImage(): $commonName")

            SocialSharingImage(commonName, context).apply {
                // In a photo flow the user's cropped photo is used. Otherwise the first tile's
                // file is used. checkNotNull throws when its path is null, and an empty tile list
                // throws on index 0; Single.create delivers either as an error.
                if (isPhotoIdFlow()) {
                    setPhotoIdImageUri(BirdIdDataManager.getInstance().croppedPhotoUri)
                } else {
                    val imagePath = checkNotNull(getImagePath(bird))
                    val imageFile = File(imagePath)
                    setBirdImage(Uri.fromFile(imageFile), getImageAuthor(imageFile))
                }
            }.also {
                // Skipping emission after disposal avoids delivering to a subscriber that has
                // already cancelled.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(it)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun saveImage(bitmap: Bitmap, bird: Bird): Maybe<Uri> {
        return saveImage(bitmap, bird.speciesCode)
    }

    private fun saveImage(bitmap: Bitmap, speciesCode: String): Maybe<Uri> {
        return Maybe.create(MaybeOnSubscribe<Uri> { emitter ->
            val imageUri = MediaStoreUtil.createImageUri(getTempImageName(speciesCode), context, true, null)
            Timber.v("saveImage(): will save image at %s", imageUri)

            if (imageUri != null) {
                context.contentResolver.openOutputStream(imageUri).use { out ->
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        Timber.v("saveImage(): failed")
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    } else {
                        Timber.v("saveImage(): saved")
                        // The image is marked as inserted only after a successful write, and only
                        // then is its URI emitted.
                        MediaStoreUtil.setImageInserted(imageUri, context)
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(imageUri)
                        }
                    }
                }
            } else if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    private fun getTempImageName(speciesCode: String): String = "$speciesCode.jpg"

    /**
     * True only for the PHOTO or SWARO_DG flow types; a null flowType counts as false.
     */
    private fun isPhotoIdFlow(): Boolean {
        return BirdIdDataManager.getInstance()
            .flowType != null && (BirdIdDataManager.getInstance()
            .flowType == BirdIdFlowType.PHOTO || BirdIdDataManager.getInstance()
            .flowType == BirdIdFlowType.SWARO_DG)
    }

    /**
     * Only the first tile is ever used, even when the bird has several.
     */
    private fun getImagePath(bird: Bird): String? = bird.imageTileItems[0]?.imagePath

    private fun getImageAuthor(imageFile: File?): String? = FileUtil.getBirdImageAuthor(imageFile)

    private fun buildBird(confirmation: SaveConfirmation): Bird {
        val birdModel = BirdModel().apply {
            speciesCode = confirmation.summary.speciesCode
            scientificName = confirmation.summary.scientificName
            commonName = confirmation.summary.commonName
        }
        val bird = Bird(birdModel)
        // The common name comes from the summary, while the species code and scientific name are
        // read back from the freshly built bird.
        bird.imageTileItems = FileUtil.getImageTileItems(
            bird.speciesCode,
            confirmation.summary.commonName,
            bird.scientificName,
            context
        )
        return bird
    }
}
