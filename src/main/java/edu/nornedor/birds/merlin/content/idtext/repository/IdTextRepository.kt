/*
 * Declares suspend operations for reading, saving, exporting and deleting ID text per locale,
 * along with a last-updated time kept per locale.
 */
package edu.nornedor.birds.merlin.content.idtext.repository

import android.net.Uri
import java.time.Instant

/**
 * Repository for retrieving and storing ID text content.
 */
interface IdTextRepository {

  /**
   * Returns the ID text for the provided [speciesCode] and [locale].
   */
  suspend fun getIdText(speciesCode: String, locale: String): String?

  suspend fun getIdTextsLastUpdated(locale: String): Instant?

  suspend fun updateLastUpdated(lastUpdated: Instant, locale: String)

  /**
   * Keyed by species code rather than by locale, unlike the other save methods.
   */
  suspend fun saveLegacyIdTexts(speciesCode: String, descriptions: Map<String, String>)

  suspend fun delete(locale: String)

  /**
   * Splits the outcome of saveIdTexts into two string lists, both empty by default.
   */
  data class SaveIdTextsResult(
    val success: List<String> = emptyList(),
    val fail: List<String> = emptyList(),
  )

  suspend fun saveOrUpdateIdTextsLastUpdated(lastUpdated: Instant, locale: String)

  suspend fun saveIdTexts(
    locale: String,
    texts: Map<String, String>,
    lastUpdated: Instant? = null,
  ): SaveIdTextsResult

  suspend fun saveIdTextExport(uri: Uri, locale: String, lastUpdated: Instant? = null)
}
