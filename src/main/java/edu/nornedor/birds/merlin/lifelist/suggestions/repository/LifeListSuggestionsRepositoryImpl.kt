/*
 * Reads life list suggestions and their total count from the explore-birds DAO of the Room
 * database. Both queries get the same inputs: the location's name, a week derived from the date,
 * the current common-name locale, and the user's username (an empty string when it is null). Each
 * DAO `Single` is returned as is, and the database is opened on the first query.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.repository

import android.content.Context
import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.frequencyWeek
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.model.BirdData
import io.reactivex.Single
import java.time.LocalDate

/**
 * Implementation for fetching  Life List Suggestions.
 */
class LifeListSuggestionsRepositoryImpl constructor(
  private val context: Context
) : LifeListSuggestionsRepository {

  /**
   * Opened on first use, so building the repository does no database work.
   */
  private val database: MerlinRoomDatabase by lazy {
    MerlinRoomDatabase.getDatabase(context)
  }

  /**
   * A getter, so it is read on every call and a language change affects the next query without
   * recreating the repository.
   */
  private val commonNameLanguage: String
    get() = LanguageManager.getCommonNameLocaleString(context)

  override fun getLifeListSuggestions(
    user: UserData,
    location: MerlinLocation,
    date: LocalDate,
    page: Int,
    limit: Int
  ): Single<List<BirdData>> {
    // The first `page` pages in one list: limit 20 and page 2 give the first 40 rows.
    val offset = limit * page
    // The count query derives its week the same way, so the list and its total are filtered alike.
    val frequencyWeek = date.frequencyWeek
    return database.exploreBirdsDao()
      .getLifeListSuggestions(
        location = location.name,
        week = frequencyWeek,
        locale = commonNameLanguage,
        username = user.username.orEmpty(),
        limit = offset
      )
  }

  override fun getLifeListSuggestionsTotalCount(
    user: UserData,
    location: MerlinLocation,
    date: LocalDate
  ): Single<Int> {
    val frequencyWeek = date.frequencyWeek
    return database.exploreBirdsDao()
      .getLifeListSuggestionsTotalCount(
        location = location.name,
        week = frequencyWeek,
        locale = commonNameLanguage,
        username = user.username.orEmpty()
      )
  }
}
