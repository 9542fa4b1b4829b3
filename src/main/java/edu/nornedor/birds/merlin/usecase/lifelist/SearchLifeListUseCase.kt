/*
 * Describes a paged life-list search for a given user and query text, with the request made
 * Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import android.os.Parcel
import android.os.Parcelable

import androidx.paging.PagedList

import com.labs.merlinbirdid.auth.UserData

import edu.nornedor.birds.merlin.lifelist.data.LifeListEntry

import io.reactivex.Single

interface SearchLifeListUseCase {

    fun search(request: Request): Single<PagedList<LifeListEntry>>

    data class Request(val userData: UserData, val query: String) : Parcelable {
        // Reads back in the order writeToParcel writes: two strings for UserData, which assumes
        // UserData writes exactly those two, then the query, which throws through !! if it was
        // null.
        constructor(parcel: Parcel) : this(
            UserData(parcel.readString(), parcel.readString()),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            userData.writeToParcel(parcel, flags)
            parcel.writeString(query)
        }

        override fun describeContents() : Int { return 0 }

        // Naming the companion CREATOR is what lets the Parcelable machinery find the factory that
        // rebuilds a Request.
        companion object CREATOR : Parcelable.Creator<Request> {
            override fun createFromParcel(parcel: Parcel) : Request { return Request(parcel) }

            override fun newArray(size: Int) : Array<Request?> { return arrayOfNulls(size) }
        }
    }

}
