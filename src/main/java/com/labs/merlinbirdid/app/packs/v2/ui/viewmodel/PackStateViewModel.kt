package com.labs.merlinbirdid.app.packs.v2.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.labs.merlinbirdid.app.packs.v2.repository.ManifestRepository
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackStateDto
import com.labs.merlinbirdid.core.util.extensions.combineAndCompute
import com.labs.merlinbirdid.download.DownloadInfo
import com.labs.merlinbirdid.download.DownloadService
import com.labs.merlinbirdid.util.RxBoundService
import edu.nornedor.birds.merlin.packs.data.PackState
import edu.nornedor.birds.merlin.packs.data.PackState.Downloading
import edu.nornedor.birds.merlin.packs.data.PackState.Installed
import edu.nornedor.birds.merlin.packs.data.PackState.Installing
import edu.nornedor.birds.merlin.packs.data.PackState.Unknown
import edu.nornedor.birds.merlin.packs.data.PackState.UpdateAvailable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Provides the stream of [PackStateDto] events in the [packState] field.
 */
class PackStateViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Status of binding to [DownloadService]
     */
    private var isServiceBound = false

    /**
     * Subscription to the service binding; disposed in [onCleared].
     */
    private var bindDisposable: Disposable? = null

    /**
     * The [DownloadService] which this object is currently bound
     * to. The binding lifecycle is controlled by the Subscription to the
     * result of [RxBoundService.create].
     *
     * Do not interact with this object if it is null. Lifecycle depends on
     * binding to the service, see: [creation][bindToDownloadService] and
     * [destruction][onDownloadServiceUnbounded].
     */
    private var downloadService: DownloadService? = null

    /**
     * Callback for [DownloadService] notifications. The listener keeps
     * [latestDownloadInfo] current.
     */
    private val downloadListener =
        object : DownloadService.DownloadListener {
            // Start, waiting and progress events keep an entry. Cancel, error and completion drop
            // it.
            override fun onDownloadStarted(download: DownloadInfo) {
                put(latestDownloadInfo, download)
            }

            override fun onDownloadCancelled(download: DownloadInfo) {
                remove(latestDownloadInfo, download)
            }

            override fun onDownloadError(download: DownloadInfo) {
                remove(latestDownloadInfo, download)
            }

            override fun onDownloadCompleted(download: DownloadInfo) {
                remove(latestDownloadInfo, download)
            }

            override fun onDownloadProgress(download: DownloadInfo) {
                Timber.v("onDownloadProgress(): $download")
                put(latestDownloadInfo, download)
            }

            override fun onDownloadWaiting(download: DownloadInfo) {
                put(latestDownloadInfo, download)
            }
        }

    /**
     * Keyed by pack id from the download file name. It is not observed itself; downloadingPacks
     * reads it only when PackDownloadsLiveData emits, so progress shown is whatever was stored at
     * that moment.
     */
    private val latestDownloadInfo: MutableMap<String, DownloadInfo> = mutableMapOf()

    private val packsRepository: PackRepository by lazy {
        PackRepository(getApplication())
    }

    private val manifestRepository: ManifestRepository by lazy {
        ManifestRepository.getInstance(getApplication())
    }

    /**
     * Initializers run in textual order. This block must stay below isServiceBound, bindDisposable
     * and downloadListener, or their initializers would overwrite what binding sets.
     */
    init {
        bindToDownloadService()
    }

    /**
     * Fetch Packs from the manifest and remove all packs that don't have an
     * md5. Transform Packs into [PackDesc] objects, so we can apply the
     * [PackState] state later that represents on-device information.
     */
    private val manifestWithDto =
        manifestRepository.loadManifest(false).map { res ->
            res.data.orEmpty()
                .filter { StringUtils.isNotBlank(it.md5) }
                .map {
                    PackDesc(
                        packId = it.id,
                        dateAvailable = it.dateAvailable?.toLocalDate(),
                        updateVersion = it.updateVersion,
                        state = PackState.Available
                    )
                }
        }

    private val installing = PackInstallStatusLiveData().map { list ->
        list.map {
            // A false value still produces an entry with Unknown state, and the last merge stage
            // lets it replace any earlier state for that pack.
            PackDesc(packId = it.key,
                state = if (it.value) Installing else Unknown)
        }
    }

    /**
     * Packs which are already installed on the device. Find all Room
     * database packs and convert to [PackDesc] objects with the date
     * installed. The state stays unknown until combined with the latest
     * manifest information.
     */
    private val installedPacksStatus = packsRepository.findAllPacks().map { packs ->
        packs.map { PackDesc(packId = it.packId, dateInstalled = it.dateInstalled?.toLocalDate()) }
    }

    /**
     * Packs which are currently being downloaded, with the latest known
     * progress, or -1 if there is none.
     */
    private val downloadingPacks = PackDownloadsLiveData().map { list ->
        list.map { download ->
            val packId = download.file.fromFileNameToPackId()
            Timber.d("downloadingPacks => $packId")
            PackDesc(
                packId = packId,
                state = Downloading(
                    latestDownloadInfo[packId]?.calculateProgress() ?: -1
                )
            )
        }
    }

    /**
     * Later stages win per pack id: manifest merged with installed packs, then downloading entries
     * replace those, then installing entries replace everything. Each replaced pack moves to the
     * end of the list.
     */
    val packState: LiveData<List<PackStateDto>> =
        manifestWithDto.combineAndCompute(
            installedPacksStatus) { allPacks, installedPacks ->
                installedPacks.map { pack ->
                    val descriptor = allPacks.firstOrNull { it.packId == pack.packId }
                    // Installed packs missing from the manifest keep Unknown state and carry no
                    // availability date or update version.
                    if (descriptor == null) {
                        pack
                    } else {
                        with(pack) {
                            copy(
                                dateAvailable = descriptor.dateAvailable,
                                updateVersion = descriptor.updateVersion,
                                state = Installed(dateInstalled ?: LocalDate.now())
                            ).let {
                                // A pack installed one day before its manifest date with
                                // updateVersion 2 becomes UpdateAvailable. With updateVersion 0 or
                                // null, or equal dates, it stays Installed.
                                if (it.isPackUpdate()) {
                                    it.copy(
                                        state = UpdateAvailable(dateInstalled ?: LocalDate.now())
                                    )
                                } else {
                                    it
                                }
                            }
                        }
                    }
                }
                .let { installed ->
                    val installedIds = installed.map { it.packId }
                    // Manifest packs that are not installed keep the Available state set in
                    // manifestWithDto.
                    allPacks
                        .filterNot { it.packId in installedIds }
                        .plus(installed)
                }
        }
            .combineAndCompute(downloadingPacks) { combined, downloading ->
                val downloadingIds = downloading.map { it.packId }
                combined
                    .filterNot { it.packId in downloadingIds }
                    .plus(downloading)
            }
            .combineAndCompute(installing) { combined, installing ->
                val installingIds = installing.map { it.packId }
                combined
                    .filterNot { it.packId in installingIds }
                    .plus(installing)
            }
            .map {
                // Dates and update version are dropped; only id and state reach the UI, so
                // distinctUntilChanged compares just those.
                it.map { pds -> PackStateDto(pds.packId, pds.state) }
            }
            .distinctUntilChanged()

    private fun remove(map: MutableMap<String, DownloadInfo>, download: DownloadInfo) {
        map.remove(download.file.fromFileNameToPackId())
    }

    private fun put(map: MutableMap<String, DownloadInfo>, download: DownloadInfo) {
        with(download.file.fromFileNameToPackId()) {
            Timber.v("put(): $this")
            // A later event for the same pack replaces the earlier one, so only the newest
            // DownloadInfo is kept.
            map[this] = download
        }
    }

    /**
     * Helper method for computing progress as a percentage. The progress will
     * either exist or we'll calculate the progress with bytes downloaded & bytes total
     */
    private fun DownloadInfo.calculateProgress(): Int {
        // A reported progress value wins. Otherwise bytes are clamped to the total: 750 of 1000
        // gives 75, and 1200 of 1000 gives 100. With no progress and no total the result is 0.
        return (
        progress
            ?: bytesTotal?.toLong()?.let { bytesTotal ->
                ((bytesDownloaded ?: 0L).coerceAtMost(bytesTotal) * 100 / bytesTotal)
                    .toInt()
            }
            ?: 0
        )
    }

    private fun String.fromFileNameToPackId() = DownloadService.fromFileNameToPackId(this)


    override fun onCleared() {
        // The listener is removed while the service reference is still held. Disposing the binding
        // does not run onComplete, so downloadService is never cleared here.
        downloadService?.let { it.removeListener(downloadListener) }
        bindDisposable?.dispose()
        packsRepository.cleanUpResources()
        super.onCleared()
    }

    fun storePackDownloadId(packId: String, downloadId: Int) {
        packsRepository.storeDownloadId(packId, downloadId)
    }


    private data class PackDesc(
        val packId: String,
        val dateInstalled: LocalDate? = null,
        val dateAvailable: LocalDate? = null,
        val updateVersion: Int? = null,
        val state: PackState = Unknown
    ) {
        // A pack contains an update if the date_available is after the
        // date_installed and the update_version exists (version counter > 0)
        fun isPackUpdate() = dateInstalled?.let { installed ->
            dateAvailable?.let { available ->
                updateVersion?.let { version ->
                    version > 0 &&
                            available.isAfter(installed)
                }
            }
        } == true
    }

    /**
     * Uses the device's time zone, so an instant near midnight can map to a different day
     * elsewhere. Update checks compare these day values.
     */
    private fun Date.toLocalDate() =
        Instant.ofEpochMilli(time)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

    /**
     * Binds to [DownloadService] through [RxBoundService.create] and
     * registers [downloadListener] on the bound service.
     */
    private fun bindToDownloadService() {
        // Guards against binding twice while a binding is active or pending.
        if (!isServiceBound) {
            isServiceBound = true
            // Binds to the DownloadService.
            bindDisposable =
                RxBoundService.create(
                    getApplication(),
                    DownloadService.getIntent(getApplication())
                )
                    .doOnSubscribe { Timber.v("bindToDownloadService(): binding") }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = { binder ->
                            Timber.v("bindToDownloadService(): bound")
                            (binder as DownloadService.LocalBinder).service.run {
                                // Remove first so the listener isn't registered twice.
                                removeListener(downloadListener)
                                addListener(downloadListener)
                                // Set only after the listener is registered, so a non-null service
                                // always has it attached.
                                downloadService = this
                            }
                        },
                        onError = {
                            Timber.e(it, "bindToDownloadService()")
                            onDownloadServiceUnbounded()
                        },
                        onComplete = { onDownloadServiceUnbounded() }
                    )
        }
    }

    /**
     * The app has unbound from [DownloadService].
     */
    private fun onDownloadServiceUnbounded() {
        // Resetting the flag lets a later bindToDownloadService call bind again.
        downloadService = null
        isServiceBound = false
    }
}
