/*
 * Contract for suggestion data: a slice of suggested species for a user, location and date, and
 * their total count, which the paging source compares to decide on a load-more row.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.repository

import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.persistence.room.model.BirdData

import io.reactivex.Single

import java.time.LocalDate

interface LifeListSuggestionsRepository {

    fun getLifeListSuggestions(
        user: UserData,
        location: MerlinLocation,
        date: LocalDate,
        pageCount: Int,
        pageSize: Int
    ): Single<List<BirdData>>

    fun getLifeListSuggestionsTotalCount(
        user: UserData,
        location: MerlinLocation,
        date: LocalDate
    ): Single<Int>
}
