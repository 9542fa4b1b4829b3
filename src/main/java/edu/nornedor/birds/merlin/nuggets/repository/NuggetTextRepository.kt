/*
 * Declares a lookup that returns a nugget's parsed JsonNugget by id, or null.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import edu.nornedor.birds.merlin.nuggets.repository.json.JsonNugget

interface NuggetTextRepository {
    fun get(nuggetId: String): JsonNugget?
}
