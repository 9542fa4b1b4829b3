/*
 * Builds the BirdPresenceClassifier as a GeoModelClassifierImpl around a ModelLoader that is
 * resolved from the Koin scope by name, so callers depend only on the classifier interface.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.tflite.ModelLoader
import edu.nornedor.birds.merlin.geomodel.BirdPresenceClassifier
import edu.nornedor.birds.merlin.geomodel.GeoModelClassifierImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * A ModelLoader has to be registered under exactly this name, because the lookup below resolves by
 * qualifier as well as type.
 */
const val QUALIFIER_GEO_MODEL_LOADER = "geoModelLoader"

object BirdPresenceClassifierDefinition : Function2<Scope, DefinitionParameters, BirdPresenceClassifier> {
    override fun invoke(scope: Scope, params: DefinitionParameters): BirdPresenceClassifier {
        val modelLoader: ModelLoader = scope.get(
            named(QUALIFIER_GEO_MODEL_LOADER)
        )

        return GeoModelClassifierImpl(
            modelLoader
        )
    }
}
