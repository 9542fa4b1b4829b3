/*
 * Declares the settings interactor's reactive contract: start and stop calls, a settings stream
 * with updates, taxonomy info and Merlin context availability.
 */
package edu.nornedor.birds.falke.settings

import edu.nornedor.birds.falke.taxonomy.TaxonomyData
import io.reactivex.Completable
import io.reactivex.Observable

interface FalkeSettingsInteractor {

    fun start(): Completable

    fun stop(): Completable

    fun getSettings(): Observable<SettingsData>

    fun updateSettings(settings: SettingsData): Completable

    fun getTaxonomyInfo(): Observable<TaxonomyData>

    fun isMerlinContextAvailable(): Observable<Boolean>

}
