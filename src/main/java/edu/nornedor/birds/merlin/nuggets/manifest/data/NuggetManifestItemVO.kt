/*
 * Immutable value object holding one manifest entry along with its nugget id; the optional fields
 * are null when absent.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.data

/**
 * The adapter builds this by position, so the parameter order matters.
 */
data class NuggetManifestItemVO(
  val nuggetId: String,
  val speciesCode: String,
  val s3Key: String,
  val md5: String,
  val regionPolygon: List<Pair<Double, Double>>? = null,
  val startDOY: Int? = null,
  val endDOY: Int? = null,
  val createDate: String,
  val lastEditedDate: String,
  val availableDate: String? = null
)
