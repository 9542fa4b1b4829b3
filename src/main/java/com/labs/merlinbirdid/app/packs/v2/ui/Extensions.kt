/*
 * Maps a parsed Pack into the PackDto the pack screens use, formatting the size and deriving
 * counts from the species list.
 */
package com.labs.merlinbirdid.app.packs.v2.ui

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.util.FileUtils

/**
 * Status is fixed at AVAILABLE; numBirds counts list entries while speciesCodes drops duplicates,
 * so species [a, b, a] gives 3 and a two-code set.
 */
fun Pack.toPackDto(): PackDto {
    return PackDto(
        id = id,
        name = name,
        status = PackStatus.AVAILABLE,
        description = description,
        size = FileUtils.getFormattedFileSize(size),
        imageUrl = imageUrl,
        regionPolygon = regionPolygon,
        dateInstalled =dateInstalled,
        dateAvailable = dateAvailable,
        updateVersion = updateVersion,
        numBirds = species.size,
        creditText = creditText,
        partnerText = partnerText,
        taxonomyVersion = taxonomyVersion,
        updateSizeUncompressed = updateSizeUncompressed,
        sizeUncompressed = sizeUncompressed,
        partners = partners?.toList(),
        md5 = md5,
        longDescription = longDescription,
        speciesCodes = species.toSet()
    )
}
