/*
 * Holds the bird of the day data. The image and location default to null, and the observed flag
 * defaults to false.
 */
package edu.nornedor.birds.merlin.botd

import android.net.Uri

data class BirdOfTheDay(
    val speciesCode: String,
    val commonName: String,
    val scientificName: String,
    val imageUri: Uri? = null,
    val isObserved: Boolean = false,
    val locationName: String? = null,
)
