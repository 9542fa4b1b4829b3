/*
 * Wraps a map of manifest entries keyed by string.
 */
package edu.nornedor.birds.merlin.nuggets.common

data class NuggetManifest(
  val items: Map<String, NuggetManifestItem>
)
