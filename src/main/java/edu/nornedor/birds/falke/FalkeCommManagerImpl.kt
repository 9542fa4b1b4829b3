/*
 * Implements FalkeCommManager by delegating to a Bluetooth administration manager, a connection
 * interactor, a settings interactor and a media client, and adds verbose Timber logging. The
 * read-side streams are built once at construction and returned unchanged, so every caller gets
 * the same logged chain. Connecting runs Bluetooth enablement, the connection and settings startup
 * in strict order. Disconnecting tears down the connection and then stops settings management.
 */
package edu.nornedor.birds.falke

import com.pelberio.comm.media.MediaItemDownloadProgress
import com.pelberio.comm.media.SOCommMediaClient

import edu.nornedor.birds.falke.bluetooth.RxBluetoothAdministrationManager
import edu.nornedor.birds.falke.connection.FalkeConnectionInteractor
import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.settings.FalkeSettingsInteractor
import edu.nornedor.birds.falke.settings.SettingsData
import edu.nornedor.birds.falke.taxonomy.TaxonomyData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class FalkeCommManagerImpl(
        private val bluetoothAdministrationManager: RxBluetoothAdministrationManager,
        private val mediaClient: SOCommMediaClient,
        private val falkeSettingsInteractor: FalkeSettingsInteractor,
        private val falkeConnectionInteractor: FalkeConnectionInteractor
) : FalkeCommManager {

    override fun getFalkeConnStatus(): Observable<FalkeConnectionStatus> {
        return falkeConnStatus
    }

    override fun getTaxonomyInfo(): Observable<TaxonomyData> {
        return taxonomyInfo
    }

    override fun getSettingsInfo(): Observable<SettingsData> {
        return settingsInfo
    }

    override fun isMerlinContextAvailable(): Observable<Boolean> {
        return isMerlinContextAvailable
    }

    /**
     * Each step is subscribed only after the previous one completes. An error while enabling
     * Bluetooth aborts the chain. An error from connect is swallowed by onErrorComplete, so
     * settings management still starts even when the connection attempt fails.
     */
    override fun connect(): Completable {
        return Completable.concatArray(
                enableBluetooth(),
                falkeConnectionInteractor.connect().onErrorComplete(),
                startSettingsManagement()
        )
    }

    /**
     * The connection is torn down before settings management stops. If the disconnect errors,
     * stopSettingsManagement is never subscribed and the completion log line is skipped.
     */
    override fun disconnect(): Completable {
        return Completable.concatArray(
                falkeConnectionInteractor.disconnect(),
                stopSettingsManagement()
        ).doOnComplete { Timber.v("disconnect(): completed") }
    }

    override fun updateSettings(settings: SettingsData): Completable {
        return falkeSettingsInteractor.updateSettings(settings)
    }

    override fun startMediaManagement(): Completable {
        return mediaClient.start()
                .doOnSubscribe { Timber.v("startMediaManagement()") }
                .doOnComplete { Timber.v("startMediaManagement(): completed") }
    }

    override fun stopMediaManagement(): Completable {
        // Racing against an already completed source means this never waits for the stop itself
        return Completable.ambArray(
                mediaClient.stop(),
                Completable.complete()
        )
                .doOnSubscribe { Timber.v("stopMediaManagement()") }
                .doOnComplete { Timber.v("stopMediaManagement(): completed") }
    }

    /**
     * subscribeOn moves the subscription onto the IO scheduler and nothing switches threads back,
     * so callers that touch the UI need their own observeOn.
     */
    override fun downloadAllPictures(): Observable<MediaItemDownloadProgress> {
        return mediaClient.downloadMedia().subscribeOn(Schedulers.io())
    }

    /**
     * This is also subscribed on the IO scheduler, so the cancel request's subscription work runs
     * off the calling thread.
     */
    override fun cancelDownloadAllPhotos(): Completable {
        return mediaClient.turnOffMediaDownload().subscribeOn(Schedulers.io())
    }

    private fun startSettingsManagement(): Completable {
        return falkeSettingsInteractor.start()
                .doOnSubscribe { Timber.v("startSettingsManagement()") }
                .doOnComplete { Timber.v("startSettingsManagement(): completed") }

    }

    private fun stopSettingsManagement(): Completable {
        return falkeSettingsInteractor.stop()
                .doOnSubscribe { Timber.v("stopSettingsManagement()") }
                .doOnComplete { Timber.v("stopSettingsManagement(): completed") }

    }

    private fun enableBluetooth(): Completable {
        return bluetoothAdministrationManager.ensureBluetoothEnabled()
    }

    /**
     * These properties sit below the methods but are still initialized in declaration order during
     * construction, which works because they need only the constructor parameters. The doOnNext
     * logging runs for every item delivered to every subscriber.
     */
    private val falkeConnStatus = falkeConnectionInteractor
            .getConnStatus()
            .doOnNext { Timber.v("falkeConnectionStatus -> $it") }

    private val taxonomyInfo = falkeSettingsInteractor
            .getTaxonomyInfo()
            .doOnNext { Timber.v("taxonomyInfo -> $it") }

    private val settingsInfo = falkeSettingsInteractor
            .getSettings()
            .doOnNext { Timber.v("settingsInfo -> $it") }

    private val isMerlinContextAvailable = falkeSettingsInteractor
            .isMerlinContextAvailable()
            .doOnNext { Timber.v("isMerlinContextAvailable -> $it") }
}
