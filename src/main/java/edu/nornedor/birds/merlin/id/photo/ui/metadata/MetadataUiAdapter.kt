/*
 * Holds a location and a date as display-ready strings.
 */
package edu.nornedor.birds.merlin.id.photo.ui.metadata

data class MetadataUiAdapter(
    val location: String,
    val date: String,
)
