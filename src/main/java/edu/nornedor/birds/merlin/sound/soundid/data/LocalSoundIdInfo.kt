package edu.nornedor.birds.merlin.sound.soundid.data

/**
 * Information about the bundled and optional beta sound ID models.
 */
data class LocalSoundIdInfo(
  val bundledModel: SoundIdModel.Bundled,
  val betaModel: SoundIdModel.Beta? = null
)
