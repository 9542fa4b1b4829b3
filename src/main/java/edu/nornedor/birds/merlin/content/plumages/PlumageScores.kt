package edu.nornedor.birds.merlin.content.plumages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The step-by-step ID scores of one plumage of a species: colours, sizes and where it is seen,
 * with the months (1-12) in which the plumage is worn. Missing keys score 0.
 */
@JsonClass(generateAdapter = true)
data class PlumageScores(
    val black: Int = 0,
    val blue: Int = 0,
    val brown: Int = 0,
    val feeder: Int = 0,
    val fence: Int = 0,
    val flying: Int = 0,
    val gray: Int = 0,
    val green: Int = 0,
    val ground: Int = 0,
    val monthEnd: Int = 0,
    val monthStart: Int = 0,
    val orange: Int = 0,
    @Json(name = "id") val plumageId: Int = 0,
    val red: Int = 0,
    val size1: Int = 0,
    val size2: Int = 0,
    val size3: Int = 0,
    val size4: Int = 0,
    val size5: Int = 0,
    val size6: Int = 0,
    val size7: Int = 0,
    val trees: Int = 0,
    val water: Int = 0,
    val white: Int = 0,
    val yellow: Int = 0
)
