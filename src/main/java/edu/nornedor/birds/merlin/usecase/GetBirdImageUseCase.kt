/*
 * Declares an asynchronous lookup that yields one image Uri for a species code.
 */
package edu.nornedor.birds.merlin.usecase

import android.net.Uri

import io.reactivex.Single

interface GetBirdImageUseCase {
    fun getImage(speciesCode: String): Single<Uri>
}
