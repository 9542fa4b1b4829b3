/*
 * Describes one region pack read from or written to JSON through Moshi; the first seven fields
 * have no defaults, while the sizes, availability date and polygon fall back to zero, the time of
 * construction or an empty list.
 */
package edu.nornedor.birds.merlin.packs.data

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonClass
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackDescription
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner
import java.util.Date

@JsonClass(generateAdapter = true)
data class RegionPack(
    val packId: String,
    val imgUrl: String,
    val isExtended: Boolean,
    val isLegacy: Boolean,
    val descriptions: Map<String, RegionPackDescription>,
    val partners: List<RegionPackPartner>,
    val speciesCodes: List<String>,
    val size: Long = 0,
    val sizeUncompressed: Long = 0,
    val dateAvailable: Date = Date(),
    val regionPolygon: List<LatLng> = listOf()
)
