/*
 * Opens the import-file screen for audio or video files shared into the app through ACTION_SEND.
 * handleIntent checks the action, the main part of the MIME type and that the recorder service is
 * not running. It then reads the EXTRA_STREAM Uri, asks the view model for the file's name, strips
 * the extension to make a title and navigates with the global import-file direction. It returns
 * true once the checks pass, even when no stream Uri is found and nothing is opened.
 */
package edu.nornedor.birds.merlin.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable

import androidx.navigation.NavController
import androidx.navigation.NavDirections

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.util.isServiceRunning
import com.labs.merlinbirdid.util.removeFileExtension

import edu.nornedor.birds.merlin.audio.record.service.RecorderService

import timber.log.Timber

class SoundIdExternalFileShareHelper(
    private val context: Context,
    private val navController: NavController,
    private val soundLibraryViewModel: SoundLibraryViewModel
) {

    companion object {
        /**
         * Only the part of the MIME type before the slash is compared, so audio/mpeg and video/mp4
         * both match.
         */
        val MIME_TYPES = arrayOf("audio", "video")
    }

    fun handleIntent(i: Intent?): Boolean {
        Timber.v("onIntent(): ${i?.dataString} $i")

        return when {
            i != null && isShareAudioVideo(i) && !isRecording() -> {
                handleAudioVideoShare(i)
                true
            }
            else -> {
                false
            }
        }
    }

    private fun handleAudioVideoShare(intent: Intent) {
        val uri = getSharedFileUri(intent) ?: return
        openImportAudio(uri)
    }

    private fun openImportAudio(uri: Uri) {
        val fileName = soundLibraryViewModel.getFileName(uri)
        val title = removeFileExtension(fileName)
        val navDirections = getImportFileNavDirections(uri, title)
        val bundle = navDirections.arguments
        Timber.v("openImportAudio(): $bundle")
        navController.navigate(navDirections)
    }

    private fun getImportFileNavDirections(uri: Uri, title: String): NavDirections {
        return IdentifyNavGraphDirections.globalImportFile(uri, title, true)
    }

    private fun isRecording(): Boolean = isServiceRunning(context, RecorderService::class.java)

    private fun getSharedFileUri(intent: Intent): Uri? {
        // From API 33 the typed getParcelableExtra is used. Older versions use the untyped
        // overload with a safe cast, which gives null if the extra is not a Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        }
    }

    private fun isShareAudioVideo(intent: Intent): Boolean {
        // A missing type becomes an empty string, which matches no entry, so the share is
        // rejected.
        return intent.action == Intent.ACTION_SEND && MIME_TYPES.contains(
            intent.type?.substringBefore("/") ?: ""
        )
    }
}
