/*
 * Declares the contract for talking to a Falke device. It offers observable streams for connection
 * status, taxonomy, settings and Merlin context availability. It also offers Completable commands
 * to connect, disconnect, push settings, start or stop media handling, and start or cancel a full
 * picture download.
 */
package edu.nornedor.birds.falke

import com.pelberio.comm.media.MediaItemDownloadProgress

import edu.nornedor.birds.falke.connection.FalkeConnectionStatus
import edu.nornedor.birds.falke.settings.SettingsData
import edu.nornedor.birds.falke.taxonomy.TaxonomyData

import io.reactivex.Completable
import io.reactivex.Observable

interface FalkeCommManager {

    fun getFalkeConnStatus(): Observable<FalkeConnectionStatus>

    fun getTaxonomyInfo(): Observable<TaxonomyData>

    fun getSettingsInfo(): Observable<SettingsData>

    fun isMerlinContextAvailable(): Observable<Boolean>

    fun connect(): Completable

    fun disconnect(): Completable

    fun updateSettings(settings: SettingsData): Completable

    fun startMediaManagement(): Completable

    fun stopMediaManagement(): Completable

    fun downloadAllPictures(): Observable<MediaItemDownloadProgress>

    fun cancelDownloadAllPhotos(): Completable

}
