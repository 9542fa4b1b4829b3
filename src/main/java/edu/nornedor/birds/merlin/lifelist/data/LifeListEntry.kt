/*
 * One life-list record that pairs a species' names and taxonomic group and order with the
 * observation's date, place and sequence number; the thumbnail is optional.
 */
package edu.nornedor.birds.merlin.lifelist.data

import com.labs.merlinbirdid.util.Thumbnail
import java.time.LocalDate

data class LifeListEntry constructor(
    val speciesCode: String,
    val commonName: String,
    val scientificName: String,
    val obsDate: LocalDate,
    val locationName: String,
    val seqNumber: String,
    val groupId: Int,
    val groupName: String,
    val taxonOrder: Float,
    val thumbnail: Thumbnail? = null
)
