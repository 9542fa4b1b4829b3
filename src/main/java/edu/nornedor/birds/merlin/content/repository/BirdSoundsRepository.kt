/*
 * Declares asynchronous access to a species' lite and extended sound lists, plus Completable
 * operations that delete either set or remove lite sounds from the extended pack.
 */
package edu.nornedor.birds.merlin.content.repository

import edu.nornedor.birds.merlin.content.data.BirdSound
import io.reactivex.Completable
import io.reactivex.Single

interface BirdSoundsRepository {

    fun getLiteSounds(speciesCode: String): Single<List<BirdSound>>

    fun getExtendedSounds(speciesCode: String): Single<List<BirdSound>>

    fun removeLiteSoundsFromExtendedPack(speciesCode: String): Completable
    
    fun deleteLiteSounds(speciesCode: String) : Completable
    
    fun deleteExtendedSounds(speciesCode: String): Completable
}
