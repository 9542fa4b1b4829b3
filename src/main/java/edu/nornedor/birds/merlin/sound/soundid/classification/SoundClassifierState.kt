package edu.nornedor.birds.merlin.sound.soundid.classification

/**
 * Lifecycle of the classifier; each state is a singleton object, so compare with == or is.
 */
sealed class SoundClassifierState {

  /**
   * Initial Idle state.
   */
  object Idle : SoundClassifierState()

  /**
   * The environment has been opened.
   */
  object Open : SoundClassifierState()

  /**
   * The classification process has been started.
   */
  object Started : SoundClassifierState()

  /**
   * The classification process has been stopped.
   */
  object Stopped : SoundClassifierState()

  /**
   * The environment has been closed.
   */
  object Closed : SoundClassifierState()

}
