/*
 * Holds a JSON object's nuggets array, one JsonNugget per element.
 */
package edu.nornedor.birds.merlin.nuggets.impl.repository.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class JsonNuggets(val nuggets: List<JsonNugget>)
