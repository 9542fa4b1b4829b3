/*
 * Picks which screen of a sound identification navigation graph to open, and accepts audio or
 * video shared from other apps. onCreate inflates the graph and either imports the shared stream
 * into the playback screen or starts at the destination named in the intent extra. Live recording
 * and the sound library first wait on an asynchronous install check; if it reports not installed,
 * the activity opens the home screen and finishes. Later intents in onNewIntent can reopen live
 * recording or pass a stop request on as a local broadcast.
 */
package com.labs.merlinbirdid.soundid

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.HomeActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.soundid.soundlibrary.SoundLibraryViewModel
import com.labs.merlinbirdid.util.removeFileExtension
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SoundIdActivity : AppCompatActivity(R.layout.activity_sound_id) {

    companion object {

        /**
         * Extra key read by getStartDestination; its values are the DESTINATION_ constants below.
         */
        private const val ARG_DESTINATION = "destination"

        const val DESTINATION_LIVE_RECORDING = 1

        const val DESTINATION_SOUND_LIBRARY = 2

        const val DESTINATION_SUPPORTED_BIRDS = 3

        const val DESTINATION_ONBOARDING = 4

        const val ACTION_START_RECORDING = "com.labs.merlinbirdid.soundid.startRecording"

        /**
         * Used both as an action sent to this activity and as the action of the local broadcast
         * that onStopRecordingRequestReceived sends.
         */
        const val ACTION_STOP_RECORDING = "com.labs.merlinbirdid.soundid.stopRecording"

        /**
         * Compared with the part of the shared MIME type before the slash, so "audio/mpeg" and
         * "video/mp4" match while "image/png" does not.
         */
        private val MIME_TYPES = arrayOf("audio", "video")

        @JvmStatic
        fun getIntent(context: Context, destination: Int = DESTINATION_LIVE_RECORDING): Intent {
            return Intent(context, SoundIdActivity::class.java).apply {
                putExtra(ARG_DESTINATION, destination)
            }
        }

        @JvmStatic
        fun getSoundLibraryIntent(context: Context): Intent {
            return Intent(context, SoundIdActivity::class.java).apply {
                putExtra(ARG_DESTINATION, DESTINATION_SOUND_LIBRARY)
            }
        }

        @JvmStatic
        fun getStartRecordingIntent(context: Context): Intent {
            return Intent(context, SoundIdActivity::class.java).apply {
                action = ACTION_START_RECORDING
                putExtra(ARG_DESTINATION, DESTINATION_LIVE_RECORDING)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

        /**
         * Carries no action and no destination extra: onNewIntent ignores a null action, and a
         * fresh instance falls back to live recording in getStartDestination.
         */
        @JvmStatic
        fun getViewLiveRecordingIntent(context: Context): Intent {
            return Intent(context, SoundIdActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

        /**
         * The stop action is handled only in onNewIntent; onCreate does not look at it.
         */
        @JvmStatic
        fun getStopLiveRecordingIntent(context: Context): Intent {
            return Intent(context, SoundIdActivity::class.java).apply {
                action = ACTION_STOP_RECORDING
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    object DeepLinkIntents {
        @JvmStatic
        fun intentForStartRecording(context: Context): Intent {
            return SoundIdActivity.getStartRecordingIntent(context)
        }
    }

    private lateinit var navController: NavController

    /**
     * Kept separately from the controller so a start destination can be set on it before it is
     * handed over.
     */
    private lateinit var navGraph: NavGraph

    private val soundLibraryViewModel: SoundLibraryViewModel by viewModel()

    private val soundIdManagementViewModel: SoundIdManagementViewModel by viewModel()

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast needs the layout to hold a NavHostFragment with this id.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // The graph is only inflated here; the controller receives it later, in openDestination or
        // openImportAudio, possibly after the install check completes.
        navGraph = navController.navInflater.inflate(R.navigation.sound_id_nav_graph)

        Timber.v("onCreate(): ${intent?.action}")
        val sharedIntent = isShareIntent()
        when {
            sharedIntent -> handleShareIntent()
            !sharedIntent -> handleNormalStart()
        }
    }

    override fun onNewIntent(intent: Intent) {
        Timber.v("onNewIntent(): $intent")
        super.onNewIntent(intent)
        // Replaces the stored intent so that handleNormalStart reads the destination extra from
        // this intent rather than the launching one.
        setIntent(intent)
        when (intent?.action) {
            ACTION_START_RECORDING -> onStartRecordingRequestReceived()
            ACTION_STOP_RECORDING -> onStopRecordingRequestReceived()
        }
    }

    private fun onStartRecordingRequestReceived() {
        Timber.v("onStartRecordingRequestReceived()")
        val currentDestination = navController.currentDestination
        // If live recording is already showing, nothing happens. Otherwise the graph is rebuilt
        // from the new intent, as a new graph: the controller keeps its stack when given the
        // graph it already has.
        if (currentDestination?.id != R.id.liveSoundIdFragment) {
            navGraph = navController.navInflater.inflate(R.navigation.sound_id_nav_graph)
            handleNormalStart()
        }
    }

    private fun onStopRecordingRequestReceived() {
        Timber.v("onStopRecordingRequestReceived()")
        val broadcastManager = LocalBroadcastManager.getInstance(this)

        // The broadcast carries no extras and reaches only receivers registered for this action
        // with LocalBroadcastManager in this process.
        val stopIntent = Intent(ACTION_STOP_RECORDING)
        broadcastManager.sendBroadcast(stopIntent)
    }

    private fun isShareIntent(): Boolean {
        return if (intent?.action == Intent.ACTION_SEND) {
            // A missing type becomes "", which matches neither entry.
            val sharedMime = intent?.type?.substringBefore("/") ?: ""
            sharedMime in MIME_TYPES
        } else {
            false
        }
    }

    private fun handleShareIntent() {
        // A stream extra that is not a Uri becomes null through the safe cast, so the activity
        // starts normally instead.
        val audioUri = intent?.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
        if (audioUri == null) {
            handleNormalStart()
        } else {
            checkSoundIdInstalled { openImportAudio(audioUri) }
        }
    }

    private fun checkSoundIdInstalled(onInstalled: () -> Unit) {
        Timber.v("checkSoundIdInstalled()")
        // doOnSubscribe stores the subscription so onDestroy can cancel it. Results are handled on
        // the main thread because they drive navigation. An error is only logged, so no graph is
        // set and nothing is shown.
        soundIdManagementViewModel.getSoundIdSystemState()
            .doOnSubscribe { disposables.add(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = { state ->
                    when {
                        state.isInstalled -> onInstalled()
                        else -> onSoundIdNotInstalled()
                    }
                }
            )
    }

    private fun openImportAudio(uri: Uri) {
        // A null file name becomes "" before its extension is removed.
        val fileName = soundLibraryViewModel.getFileName(uri).orEmpty().removeFileExtension()

        // These values are passed as the arguments of the playback start destination.
        val bundle = Bundle().apply {
            putParcelable("uri", uri)
            putString("title", fileName)
            putBoolean("isImport", true)
        }
        Timber.v("openImportAudio(): $bundle")

        // An import always starts at playback, whatever destination extra the intent holds.
        navGraph.setStartDestination(R.id.playbackFragment)
        navController.setGraph(navGraph, bundle)
    }

    internal fun onSoundIdNotInstalled() {
        startActivity(HomeActivity.getIntentSoundIdBottomSheet(this))
        // Finishing keeps Back from returning to this activity, which has no graph set.
        finish()
    }

    private fun handleNormalStart() {
        Timber.v("handleNormalStart()")
        val startDestination = getStartDestination()
        // For example, DESTINATION_SUPPORTED_BIRDS maps to R.id.supportedBirds and opens at once,
        // while DESTINATION_SOUND_LIBRARY waits for the install check.
        if (requiresInstallation(startDestination)) {
            checkSoundIdInstalled(onInstalled = { openDestination(startDestination) })
        } else {
            openDestination(startDestination)
        }
    }

    private fun openDestination(destination: Int) {
        navGraph.setStartDestination(destination)
        // Setting the graph rebuilds the back stack, with the chosen destination as its root.
        navController.graph = navGraph
    }

    private fun getStartDestination(): Int {
        // Any unlisted value, such as 0 or 99, falls through to live recording.
        return when (intent.getIntExtra(ARG_DESTINATION, DESTINATION_LIVE_RECORDING)) {
            DESTINATION_SOUND_LIBRARY -> R.id.soundLibraryFragment
            DESTINATION_SUPPORTED_BIRDS -> R.id.supportedBirds
            DESTINATION_ONBOARDING -> R.id.onboarding
            else -> R.id.liveSoundIdFragment
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default behaviour when the controller has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        Timber.v("onDestroy()")
        // Clearing disposes a pending install check, so its callback cannot navigate or finish a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun requiresInstallation(destination: Int): Boolean {
        return destination == R.id.soundLibraryFragment || destination == R.id.liveSoundIdFragment
    }
}
