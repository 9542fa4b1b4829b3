/*
 * Declares an asynchronous lookup from a species code to its pack download URIs and checksums;
 * lite fields default to empty, and extended fields to null.
 */
package edu.nornedor.birds.merlin.content.species_packs.url

import android.net.Uri
import io.reactivex.Single

interface GetContentPackUrlsUseCase {

    fun getContentPackUrls(speciesCode: String) : Single<ContentPackUrls>

    data class ContentPackUrls(
        val speciesCode: String,
        val lite: Uri = Uri.EMPTY,
        val liteMd5: String = "",
        val extended: Uri? = null,
        val extendedMd5: String? = null
    )

}
