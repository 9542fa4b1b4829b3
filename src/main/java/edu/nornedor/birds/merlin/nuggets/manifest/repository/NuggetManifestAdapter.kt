/*
 * Copies manifest fields field-for-field between the map-based manifest, persisted models and the
 * value objects returned to callers. The nugget id lives outside the item, so it is supplied when
 * a model is built and dropped when an item is rebuilt.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.repository

import com.labs.merlinbirdid.persistence.room.model.NuggetManifestModel
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifest
import edu.nornedor.birds.merlin.nuggets.common.NuggetManifestItem
import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO

/**
 * Converts between manifest items, persisted models and value objects.
 * Nugget ids are taken from the keys of the map that [NuggetManifest] provides.
 */
object NuggetManifestAdapter {

  /**
   * Each map entry yields exactly one model because toModel never returns null, and an empty
   * manifest gives an empty list.
   */
  fun NuggetManifest.toModels(): List<NuggetManifestModel> =
    this.items.mapNotNull { it.value.toModel(it.key) }

  fun NuggetManifestItem.toModel(nuggetId: String): NuggetManifestModel =
    NuggetManifestModel(
      nuggetId = nuggetId,
      speciesCode = this.speciesCode,
      s3Key = this.s3Key,
      md5 = this.md5,
      regionPolygon = this.regionPolygon,
      startDOY = this.startDOY,
      endDOY = this.endDOY,
      createDate = this.createDate,
      lastEditedDate = this.lastEditedDate,
      availableDate = this.availableDate
    )

  /**
   * The model's nuggetId is not kept, so callers must hold on to it to put the item back under its
   * key.
   */
  fun NuggetManifestModel.toItem(): NuggetManifestItem =
    NuggetManifestItem(
      speciesCode = this.speciesCode,
      s3Key = this.s3Key,
      md5 = this.md5,
      regionPolygon = this.regionPolygon,
      startDOY = this.startDOY,
      endDOY = this.endDOY,
      createDate = this.createDate,
      lastEditedDate = this.lastEditedDate,
      availableDate = this.availableDate
    )

  /**
   * The arguments are positional and match the value object's declaration order, so reordering its
   * String fields would silently swap values.
   */
  fun NuggetManifestModel.toVO(): NuggetManifestItemVO =
    NuggetManifestItemVO(
      this.nuggetId,
      this.speciesCode,
      this.s3Key,
      this.md5,
      this.regionPolygon,
      this.startDOY,
      this.endDOY,
      this.createDate,
      this.lastEditedDate,
      this.availableDate
    )

}
