/*
 * Gives DefaultModelLoader a bundled asset name and a file-name prefix, overriding only these two
 * values, so the loading itself follows the parent class.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import android.content.Context
import edu.nornedor.birds.merlin.sound.soundid.DefaultModelLoader
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase

internal class SoundIdModelLoader(context: Context,
                                  getLocalSoundIdInfoUseCase: GetLocalSoundIdInfoUseCase) :
        DefaultModelLoader(context, getLocalSoundIdInfoUseCase) {

    override val assetName: String = "sound_id_v40.tflite"
    override val namePrefix = "sound_id_v"

}
