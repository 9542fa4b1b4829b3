package edu.nornedor.birds.merlin.speciesnav.repository

import com.labs.merlinbirdid.model.Bird

import io.reactivex.Completable
import io.reactivex.Single

class SpeciesNavRepositoryImpl(private val serializer: SpeciesNavSerializer) : SpeciesNavRepository {

    /**
     * Stores the given bird list.
     */
    override fun saveNavBirds(birds: List<Bird>): Completable {
        return serializer.storeNavBirds(birds)
    }

    /**
     * Loads persisted species navigation entries and converts them to [Bird]s.
     */
    override fun getNavBirds(): Single<List<Bird>> {
        return serializer.getNavBirds()
                .map {
                    it.map {
                        // Only the model and abundance are copied back. sortOrder is dropped
                        // because the serializer already returns entries sorted by it.
                        Bird(it.birdModel).apply { abundance = it.abundance }
                    }
                }
    }
}
