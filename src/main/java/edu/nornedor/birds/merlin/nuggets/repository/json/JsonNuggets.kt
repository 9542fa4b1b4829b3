/*
 * Root wrapper holding the list of nuggets, with a generated Moshi adapter.
 */
package edu.nornedor.birds.merlin.nuggets.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonNuggets(
    val nuggets: List<JsonNugget>
)
