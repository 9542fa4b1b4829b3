package com.labs.merlinbirdid.swarovski.falke

import com.labs.merlinbirdid.swarovski.falke.service.DownloadState

import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.photolibrary.data.PhotoLibraryItem

/**
 * Represents the state of Falke
 *
 * @param connStatus The current connection status of Falke
 * @param settings The current Falke settings
 * @param numRemotePhotos The number of remote photos
 * @param lastFalkeId The last Falke photo library item, if it exists
 * @param downloadState The current download state
 * @param error Any errors that happened during Falke's operation
 * @param isMerlinContextAvailabale true if the Merlin context is available
 */
data class FalkeState(
    val connStatus: FalkeConnectionStatus = FalkeConnectionStatus.Unknown,
    val settings: FalkeSettingsState = FalkeSettingsState(),
    val numRemotePhotos: Int = 0,
    val lastFalkeId: PhotoLibraryItem? = null,
    val downloadState: DownloadState = DownloadState(),
    val error: FalkeError? = null,
    val isMerlinContextAvailabale: Boolean = false,
) {
    /**
     * These flags match on the status type only, so any data the status carries is ignored here.
     */
    val isConnecting: Boolean
        get() = connStatus is FalkeConnectionStatus.Connecting
    val isConnected: Boolean
        get() = connStatus is FalkeConnectionStatus.Connected
    /**
     * isDisconnected is not the opposite of isConnected. A status that is neither type, such as
     * one still being resolved, makes both false, so callers must check the flag they mean.
     */
    val isDisconnected: Boolean
        get() = connStatus is FalkeConnectionStatus.Disconnected

    /**
     * Returns true if the error is a [FalkePermissionsDenied], by checking the type of throwable.
     */
    val isPermissionsDenied: Boolean
        get() = error?.error is FalkePermissionsDenied
}
