/*
 * While recording runs, sends a broadcast with an app-specific SOUND_ID action to one target
 * package every thirty seconds. Starting disposes any earlier timer before subscribing a new
 * interval that fires at once, so repeated starts never stack timers. Stopping or shutting down
 * disposes the timer, which ends the broadcasts.
 */
package edu.nornedor.birds.merlin.audio.record.service.broadcast

import android.content.Context
import android.content.Intent
import edu.nornedor.birds.merlin.audio.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SoundIdEbirdBroadcaster(private val context: Context) : AudioRecordingBroadcaster {

    private val eBirdPackage = context.resources.getString(R.string.ebird_package)
    /**
     * Prefixed with this app's package name, so a package a.b gives the action a.b.SOUND_ID.
     */
    private val soundIdAction = "${context.packageName}.SOUND_ID"

    private var disposable: Disposable? = null


    override fun onRecordingStarted() {
        Timber.v("onRecordingStarted()")
        disposable?.dispose()
        disposable = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS)
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { doBroadcast() }
            )
    }

    override fun onRecordingStopped() {
        Timber.v("onRecordingStopped()")
        disposable?.dispose()
    }

    override fun onRecorderShutdown() {
        Timber.v("onRecorderShutdown()")
        disposable?.dispose()
    }

    private fun doBroadcast() {
        Timber.v("doBroadcast()")
        context.sendBroadcast(getIntent())
    }

    /**
     * Built anew for each broadcast. setPackage limits delivery to receivers in the package named
     * by the string resource.
     */
    private fun getIntent() = Intent().apply {
        action = soundIdAction
        setPackage(eBirdPackage)
        Timber.v("getIntent(): $this")
    }

    private companion object {
        @Deprecated("")
        const val INTERVAL_SECONDS = 30L
    }

}
