/*
 * Builds plain-text ACTION_SEND intents for sharing a species, with one overload each for a Bird,
 * a species account, a bird of the day and a save confirmation. Each path fetches the species
 * thumbnail, turns its file into a content Uri through a FileProvider, and then maps that Uri into
 * an intent. The intent's title comes from a string resource and its text is a species share URL,
 * sometimes followed by a query string. The returned Singles subscribe on the io scheduler, so
 * callers pick the thread they observe on. A missing or unresolvable image yields Uri.EMPTY rather
 * than an error.
 */
package com.labs.merlinbirdid.app.viewmodel

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri

import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.model.Bird

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData
import edu.nornedor.birds.merlin.home.birdoftheday.BirdOfTheDay
import edu.nornedor.birds.merlin.usecase.thumbnails.GetThumbnailUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class ShareBirdViewModel(private val context: Application) : AndroidViewModel(context) {

    private companion object {
        const val MIME_TYPE_URL = "text/plain"
        const val QUERY_STRING_BOTD_FOUND = "share=botdFound"
        const val QUERY_STRING_BOTD = "share=botd"
    }

    /**
     * Resolved lazily from Koin, so GetThumbnailUseCase only has to be registered by the time the
     * first share is requested.
     */
    private val getThumbnailUseCase: GetThumbnailUseCase by KoinJavaComponent.inject(GetThumbnailUseCase::class.java)

    fun getShareIntent(bird: Bird) = createBirdShareIntent(bird)

    fun getShareIntent(account: SpeciesAccountData) = createAccountShareIntent(account)

    fun getShareIntent(botd: BirdOfTheDay) = createBotdShareIntent(botd)

    fun getShareIntent(confirmation: SaveConfirmation): Single<Intent> =
        createSaveSightingShareIntent(confirmation)

    private fun createAccountShareIntent(account: SpeciesAccountData): Single<Intent> {
        val title = if (account.isBirdOfTheDay)
            R.string.here_is_my_botd
        else
            R.string.check_out_this_bird

        return getPreview(account.speciesCode).map { imageUri ->
            val text = context.getString(title)
            createShareIntent(imageUri, text, getShareUrl(account.speciesCode))
        }
    }

    private fun createSaveSightingShareIntent(confirmation: SaveConfirmation): Single<Intent> {
        // The order of these checks matters. A first sighting (countSeen of 1) gets the lifer
        // title even when it is also the bird of the day, yet the botdFound query string below is
        // still appended in that case.
        val title = when {
            confirmation.countSeen == 1 -> R.string.found_a_lifer
            confirmation.isBirdOfTheDay -> R.string.found_my_botd
            else -> R.string.found_this_bird
        }
        // The "?" is added here because getShareUrl(String) returns a URL without a query.
        val queryString = if (confirmation.isBirdOfTheDay) "?$QUERY_STRING_BOTD_FOUND" else ""
        val birdId = confirmation.summary.speciesCode

        return getPreview(birdId).map { imageUri ->
            val text = context.getString(title)
            createShareIntent(imageUri, text, getShareUrl(birdId) + queryString)
        }
    }

    private fun createBotdShareIntent(botd: BirdOfTheDay): Single<Intent> =
        getPreview(botd.speciesCode).map { imageUri ->
            createShareIntent(imageUri, getTitle(botd), getShareUrl(botd))
        }

    private fun createBirdShareIntent(bird: Bird): Single<Intent> =
        getPreview(bird.speciesCode).map { imageUri ->
            val text = context.getString(R.string.check_out_this_bird)
            createShareIntent(imageUri, text, getShareUrl(bird.speciesCode))
        }

    @VisibleForTesting
    internal fun createShareIntent(imageUri: Uri, title: String, text: String): Intent =
        with (Intent(Intent.ACTION_SEND)) {
            type = MIME_TYPE_URL
            putExtra(Intent.EXTRA_TITLE, title)
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
            clipData = ClipData.newUri(context.contentResolver, "", imageUri)
            // This is an assignment, so it replaces any flags set earlier rather than adding to
            // them.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            this
        }

    @VisibleForTesting
    internal fun getTitle(birdOfTheDay: BirdOfTheDay): String {
        // An observed bird of the day reuses the same found-my-botd title that a save confirmation
        // uses.
        val title = if (birdOfTheDay.isObserved)
            R.string.found_my_botd
        else
            R.string.botd_share_title

        return context.getString(title)
    }

    /**
     * An error from getThumbnailAsync still fails the Single. A null thumbnail file, however,
     * reaches getPreviewImage as a null path, which is emitted as Uri.EMPTY.
     */
    private fun getPreview(speciesCode: String) =
        getThumbnailUseCase.getThumbnailAsync(speciesCode).flatMap { thumbnail ->
            getPreviewImage(thumbnail.file?.absolutePath)
        }
            .subscribeOn(Schedulers.io())

    /**
     * For example, an observed bird of the day gives the species URL plus ?share=botdFound, and an
     * unobserved one gives the species URL plus ?share=botd.
     */
    private fun getShareUrl(day: BirdOfTheDay): String =
        "${getShareUrl(day.speciesCode)}?${getShareUrlQueryString(day)}"

    private fun getShareUrlQueryString(day: BirdOfTheDay): String =
        if (day.isObserved) QUERY_STRING_BOTD_FOUND else QUERY_STRING_BOTD

    private fun getShareUrl(speciesCode: String): String =
        "https://share.example/species/$speciesCode"

    /**
     * This Single never signals an error: a null or blank path, or any throwable from
     * FileProvider, becomes Uri.EMPTY, so the share still goes ahead without an image.
     */
    private fun getPreviewImage(imagePath: String?): Single<Uri> =
        Single.create<Uri> { emitter ->
            if (!imagePath.isNullOrBlank()) {
                val file = File(imagePath)
                // This authority must match a FileProvider declared by the app that covers this
                // file's location. Otherwise getUriForFile throws, and the catch below emits
                // Uri.EMPTY.
                val authority = "${context.packageName}.photosprovider"
                try {
                    emitter.onSuccess(FileProvider.getUriForFile(context, authority, file))
                } catch (e: Throwable) {
                    Timber.w(e, "getPreview(): FileProvider failed to find image")
                    emitter.onSuccess(Uri.EMPTY)
                }
            } else {
                emitter.onSuccess(Uri.EMPTY)
            }
        }.subscribeOn(Schedulers.io())
}
