/*
 * Holds a species' codes, names, optional image path and a mutable observed flag; equality and
 * hash codes include that flag.
 */
package edu.nornedor.birds.merlin.home.birdoftheday

data class BirdOfTheDay(
  val speciesCode: String,
  val commonName: String,
  val scientificName: String,
  val imagePath: String? = null,
  var isObserved: Boolean = false
)
