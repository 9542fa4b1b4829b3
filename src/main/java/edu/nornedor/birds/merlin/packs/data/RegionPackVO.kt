/*
 * Holds one region pack's ID, lite and extended byte totals, image URL, species codes, display
 * texts, partners and optional boundary polygon as an immutable value, with partners defaulting to
 * empty.
 */
package edu.nornedor.birds.merlin.packs.data

import com.google.android.gms.maps.model.LatLng

import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner

data class RegionPackVO(
    val packId: String,
    val liteBytesTotal: Long,
    val extendedBytesTotal: Long,
    val imgUrl: String?,
    val speciesCodes: List<String>,
    val name: String,
    val description: String,
    val longDescription :String,
    val creditText : String,
    val partnerRecognitionText: String,
    val partners: List<RegionPackPartner> = emptyList(),
    val regionPolygon: List<LatLng>? = null
)
