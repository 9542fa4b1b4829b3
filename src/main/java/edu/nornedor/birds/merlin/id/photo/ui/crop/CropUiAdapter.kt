/*
 * Immutable value holding one flag, isDg, which defaults to false.
 */
package edu.nornedor.birds.merlin.id.photo.ui.crop

data class CropUiAdapter(val isDg: Boolean = false)
