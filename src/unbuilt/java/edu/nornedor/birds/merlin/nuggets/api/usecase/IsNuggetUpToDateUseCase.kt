/*
 * Declares a per-nugget freshness check that returns a u_2 of Boolean instead of suspending.
 */
package edu.nornedor.birds.merlin.nuggets.api.usecase

import m60.u_2

interface IsNuggetUpToDateUseCase {

    /**
     * @param nuggetId the id of the nugget
     *
     * @return a single that emits whether the nugget is up to date
     */
    fun isNuggetUpToDate(nuggetId: String): u_2<Boolean>
}
