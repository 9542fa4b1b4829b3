/*
 * Reports whether Sound ID debug scores should be shown.
 */
package com.labs.merlinbirdid.soundid.usecase

interface GetDebugSoundIdScoresUseCase {
  fun isShowSoundIdScore(): Boolean
}
