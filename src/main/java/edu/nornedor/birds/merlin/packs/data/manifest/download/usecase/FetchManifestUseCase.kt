/*
 * Contract for obtaining the regional pack manifest as a raw JSON string.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.download.usecase

import io.reactivex.Single

interface FetchManifestUseCase {

    fun fetch(): Single<String>

}
