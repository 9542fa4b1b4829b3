/*
 * Top-level manifest body: a required taxonomy version and a required list of pack entries.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionPackManifestResponse(
  val taxonomyVersion: String,
  val packs: List<RegionPackManifestItem>,
)
