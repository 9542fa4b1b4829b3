/*
 * Ties a nugget to a speciesCode with its s3Key and md5, plus optional regionPolygon, startDOY,
 * endDOY and availableDate that default to null.
 */
package com.labs.merlinbirdid.persistence.room.model

data class NuggetManifestModel(
    val nuggetId: String,
    val speciesCode: String,
    val s3Key: String,
    val md5: String,
    val regionPolygon: List<Pair<Double, Double>>?=null,
    val startDOY: Int?=null,
    val endDOY: Int?=null,
    val createDate: String,
    val lastEditedDate: String,
    val availableDate: String?=null
)
