/*
 * Builds the ModelLoader as a GeoModelLoader from the Android context and a
 * GetLocalSoundIdInfoUseCase, both resolved from the Koin scope when this definition is invoked.
 */
package com.labs.merlinbirdid

import com.labs.merlinbirdid.core.tflite.ModelLoader
import edu.nornedor.birds.merlin.geomodel.GeoModelLoader
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Nothing here attaches a qualifier to the result; any name it is registered under is set where
 * the definition is declared.
 */
object ModelLoaderDefinition: Function2<Scope, DefinitionParameters, ModelLoader> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ModelLoader {
        val context = scope.androidContext()
        // Fails with a Koin resolution error if no GetLocalSoundIdInfoUseCase binding exists.
        val getLocalSoundIdInfoUseCase: GetLocalSoundIdInfoUseCase = scope.get()

        return GeoModelLoader(
            context,
            getLocalSoundIdInfoUseCase
        )
    }
}
