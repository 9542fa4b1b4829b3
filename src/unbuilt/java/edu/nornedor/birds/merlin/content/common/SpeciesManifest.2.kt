/*
 * Names a map from string keys to non-null manifest items.
 */
package edu.nornedor.birds.merlin.content.common

typealias SpeciesManifest = Map<String, SpeciesManifestItem>
