/*
 * Supplies a TensorFlow Lite model as a ModelHolder, preferring a beta model over the bundled
 * asset. getModel fetches local sound-ID info synchronously, then either memory-maps the asset
 * named by assetName or maps a beta-directory file matched by namePrefix and version. Subclasses
 * set both names.
 */
package edu.nornedor.birds.merlin.sound.soundid

import android.content.Context

import com.labs.merlinbirdid.core.tflite.ModelHolder
import com.labs.merlinbirdid.core.tflite.ModelLoader

import edu.nornedor.birds.merlin.sound.soundid.data.LocalSoundIdInfo
import edu.nornedor.birds.merlin.sound.soundid.data.SoundIdModel
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetLocalSoundIdInfoUseCase

import java.io.File
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

import org.apache.commons.io.FileUtils
import org.tensorflow.lite.support.common.FileUtil

import timber.log.Timber

abstract class DefaultModelLoader(
  private val context: Context,
  private val getLocalSoundIdInfoUseCase: GetLocalSoundIdInfoUseCase
) : ModelLoader {

  open val assetName: String = ""

  open val namePrefix: String = ""

  /**
   * A null betaModel means no beta is available, so the bundled model's version is paired with the
   * asset buffer.
   */
  override fun getModel(): ModelHolder {
    val soundIdInfo = getLocalSoundIdInfo()
    val betaModel = soundIdInfo.betaModel
    return if (betaModel == null) getBundledModel(soundIdInfo.bundledModel)
    else getBetaModel(betaModel)
  }

  private fun getBundledModel(model: SoundIdModel.Bundled): ModelHolder {
    val fileByteBuffer = FileUtil.loadMappedFile(context, assetName)
    return ModelHolder(fileByteBuffer, model.version)
      .also { Timber.v("getBundledModel(): $it") }
  }

  private fun getBetaModel(model: SoundIdModel.Beta): ModelHolder {
    // Needs a matching file in the beta directory; when none exists, loadBetaModel returns null
    // and the non-null assertion throws.
    return loadBetaModel(model)!!.let { ModelHolder(it, model.version) }
      .also { Timber.v("getBetaModel(): $it") }
  }

  private fun loadBetaModel(betaModel: SoundIdModel.Beta): MappedByteBuffer? {
    val modelFile = getModelFile(betaModel) ?: return null
    // Maps the whole file read-only from offset 0; the buffer stays valid after use closes the
    // stream and channel.
    return FileInputStream(modelFile)
      .use { inputStream ->
        inputStream.channel.use { fileChannel ->
          fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, modelFile.length())
        }
      }?.also {
        Timber.v("loadBetaModel(): $namePrefix${betaModel.version} in ${betaModel.directory}")
      }
  }

  /**
   * Searches only the directory's top level for tflite files; for version 12, a name must start
   * with namePrefix followed by 12.
   */
  private fun getModelFile(betaModel: SoundIdModel.Beta): File? {
    return FileUtils.listFiles(
      betaModel.directory, arrayOf(TFLITE_MODEL_EXTENSION), false
    )
      .firstOrNull { it.name.startsWith("$namePrefix${betaModel.version}") }
  }

  /**
   * Blocks the calling thread until the use case's result arrives.
   */
  private fun getLocalSoundIdInfo(): LocalSoundIdInfo =
    getLocalSoundIdInfoUseCase.getSoundIdInfo().blockingGet()

  private fun findBetaModel(): SoundIdModel.Beta? =
    getLocalSoundIdInfoUseCase.getSoundIdInfo().blockingGet().betaModel
}
