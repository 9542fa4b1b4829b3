/*
 * Contract for recording nugget views by id, reading them back for one day or all together, and
 * clearing old records.
 */
package edu.nornedor.birds.merlin.nuggets.history.repository

import edu.nornedor.birds.merlin.nuggets.history.data.NuggetHistory

import java.time.LocalDate

interface NuggetHistoryRepository {
    suspend fun save(nuggetId: String)
    suspend fun getByDay(date: LocalDate): List<NuggetHistory>
    suspend fun getAll(): List<NuggetHistory>
    suspend fun prune()
}
