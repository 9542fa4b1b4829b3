package edu.nornedor.birds.merlin.packs.data.manifest.download

import com.google.android.gms.maps.model.LatLng
import edu.nornedor.birds.merlin.packs.data.RegionPack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each item becomes a pack that is neither extended nor legacy. A blank availableDate becomes the
 * current time. Otherwise it is parsed as yyyy-MM-dd in the US locale. Polygon points are swapped,
 * e.g. [-76.5, 42.4] becomes LatLng(42.4, -76.5).
 */
fun List<RegionPackManifestItem>.toRegionPacks(): List<RegionPack> {
    return map { item ->
        RegionPack(
            packId = item.regionalPackId,
            imgUrl = item.metadata.imageURL,
            isExtended = false,
            isLegacy = false,
            descriptions = item.metadata.localizedText,
            partners = item.metadata.partners,
            speciesCodes = item.speciesCodes,
            dateAvailable = item.availableDate.ifBlank { null }
                ?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }
                ?: Date(),
            // polygon points are given as [longitude, latitude]
            regionPolygon = item.metadata.regionPolygon.map { point ->
                LatLng(point[1], point[0])
            }
        )
    }
}
