/*
 * Turns a downloaded species manifest into one database row model per species, tagging each row
 * with the manifest's locale and with the species code taken from the item map's key. Captions are
 * stored as a JSON string written by Moshi. Any item whose conversion throws is logged and
 * dropped, so one bad item does not fail the whole manifest.
 */
package edu.nornedor.birds.merlin.content.species_manifest.repository

import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestItemModel
import com.squareup.moshi.Moshi

import edu.nornedor.birds.merlin.content.common.Captions
import edu.nornedor.birds.merlin.content.common.SpeciesManifest
import edu.nornedor.birds.merlin.content.common.SpeciesManifestItem

import timber.log.Timber

class SpeciesManifestItemModelAdapter(
        private val moshi: Moshi
) {

    fun convert(manifest: SpeciesManifest): List<SpeciesManifestItemModel> {
        return manifest.items
                .mapNotNull { (speciesCode, item) ->
                    try {
                        toModel(item, manifest.locale, speciesCode)
                    } catch (e: Exception) {
                        // A failing item yields null, which mapNotNull removes, so the returned
                        // list can be shorter than manifest.items; an empty manifest gives an
                        // empty list.
                        Timber.w("convert(): skipping $speciesCode => ${e.message}")
                        null
                    }
                }
    }

    private fun toModel(
            item: SpeciesManifestItem,
            locale: String,
            speciesCode: String
    ): SpeciesManifestItemModel {
        return SpeciesManifestItemModel(
                locale = locale,
                speciesCode = speciesCode,
                liteS3Key = item.liteS3Key,
                liteMd5 = item.liteMd5,
                liteUncompressedSize = item.liteUncompressedSize,
                extS3Key = item.extS3Key,
                extMd5 = item.extMd5,
                extUncompressedSize = item.extUncompressedSize,
                lastEditedDt = item.lastEditedDt,
                captionsJson = item.captions?.let {
                    moshi.adapter(Captions::class.java)
                            .toJson(it)
                }
        )
    }
}
