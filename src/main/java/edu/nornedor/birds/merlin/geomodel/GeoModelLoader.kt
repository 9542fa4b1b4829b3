/*
 * Points the shared default model loader at the geo model by supplying the file name prefix and
 * the bundled asset to load.
 */
package edu.nornedor.birds.merlin.geomodel

import android.content.Context
import edu.nornedor.birds.merlin.sound.soundid.DefaultModelLoader
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase

/**
 * Loads the Geo (location/time of year) Model
 */
class GeoModelLoader(
        context: Context,
        getLocalSoundIdInfoUseCase: GetLocalSoundIdInfoUseCase
) : DefaultModelLoader(context, getLocalSoundIdInfoUseCase) {
    override val namePrefix = "geo_v"
    override val assetName = "geo_v40.tflite"
}
