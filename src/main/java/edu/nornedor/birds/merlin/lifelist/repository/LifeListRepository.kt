/*
 * Declares life-list data access as RxJava streams. getLifeList emits Resource-wrapped paged
 * lists, and the caller chooses whether to refresh. findInLifeList returns a Maybe, so a lookup
 * can finish with no entry. Saving a sighting and network updates are Completable and report only
 * completion or error, while search yields a single paged result.
 */
package edu.nornedor.birds.merlin.lifelist.repository

import androidx.paging.PagedList
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.util.Resource
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel
import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface LifeListRepository {
    fun getLifeList(user: UserData, refresh: Boolean): Observable<Resource<PagedList<LifeListEntry>>>

    fun findInLifeList(speciesCode: String, username: String?): Maybe<LifelistEntryModel>

    fun addSavedSighting(confirmation: SaveConfirmation, username: String?): Completable

    fun updateLifeListFromNetwork(user: UserData): Completable

    fun search(searchOptions: SearchOptions): Single<PagedList<LifeListEntry>>
}
