/*
 * Room relation result that loads one batch download with its four species lists. Each list holds
 * the rows of one table whose downloadId matches the parent's.
 */
package com.labs.merlinbirdid.persistence.room.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A list comes back empty, not null, when its table has no rows for this download.
 */
data class BatchDownloadWithLists(
  @Embedded val batchDownloadModel: BatchDownloadModel,
  @Relation(
    parentColumn = "downloadId",
    entityColumn = "downloadId"
  )
  val liteToDownload: List<BatchLiteToDownloadModel>,
  @Relation(
    parentColumn = "downloadId",
    entityColumn = "downloadId"
  )
  val extendedToDownload: List<BatchExtendedToDownloadModel>,
  @Relation(
    parentColumn = "downloadId",
    entityColumn = "downloadId"
  )
  val liteComplete: List<BatchLiteCompleteModel>,
  @Relation(
    parentColumn = "downloadId",
    entityColumn = "downloadId"
  )
  val extendedComplete: List<BatchExtendedCompleteModel>
)
