/*
 * Defines how a user's life list is loaded as a stream of states. Loading can hold partial paged
 * data, Loaded holds the list, and Failed holds an optional cause. Requests carry the user, sort
 * order and refresh flag, and can travel in a Bundle.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import android.os.Parcelable

import androidx.paging.PagedList

import com.labs.merlinbirdid.auth.UserData

import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry

import io.reactivex.Observable

import kotlinx.parcelize.Parcelize

interface GetLifeListUseCase {
    fun getLifeList(request: Request): Observable<GetLifeListState>

    sealed class GetLifeListState {
        // cache holds whatever paged data arrived with the loading signal, or null.
        data class Loading(val cache: PagedList<LifeListEntry>? = null) : GetLifeListState()
        data class Loaded(val lifelist: PagedList<LifeListEntry>) : GetLifeListState()
        // error is null when no cause is known.
        data class Failed(val error: Throwable? = null) : GetLifeListState()
    }

    @Parcelize
    data class Request(
        val userData: UserData,
        val sorting: Sorting = Sorting.NewestFirst,
        val refresh: Boolean = false
    ) : Parcelable

    /**
     * Sorting is parcelable so that Request can stay parcelable.
     */
    sealed class Sorting : Parcelable {
        @Parcelize
        object NewestFirst : Sorting()

        @Parcelize
        object OldestFirst : Sorting()

        @Parcelize
        object ByTaxon : Sorting()
    }
}
