/*
 * Declares how stored photos of a species are listed and how they are removed.
 */
package edu.nornedor.birds.merlin.content.repository

import edu.nornedor.birds.merlin.content.data.BirdImage
import io.reactivex.Completable
import io.reactivex.Single

interface BirdImageRepository {

    fun getBirdImages(speciesCode: String): Single<List<BirdImage>>
    
    fun deleteImages(speciesCode: String): Completable
}
