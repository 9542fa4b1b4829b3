/*
 * Declares a Single that yields nugget ids for a start and end Date.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import io.reactivex.Single

import java.util.Date

interface SoundIdNuggetsRepository {

    fun getNuggetIdsByDate(startDate: Date, endDate: Date): Single<List<String>>
}
