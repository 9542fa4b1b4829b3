/*
 * Holds an event name, its parameters and an optional error.
 */
package edu.nornedor.birds.merlin.analytics

data class Event(
  val name: String,
  val params: Map<String, Any>,
  val error: Throwable? = null
)
