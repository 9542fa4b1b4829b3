/*
 * Asynchronously reports whether the nugget with a given id is current.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import io.reactivex.Single

interface IsNuggetUpToDateUseCase {
    fun isNuggetUpToDate(nuggetId: String): Single<Boolean>
}
