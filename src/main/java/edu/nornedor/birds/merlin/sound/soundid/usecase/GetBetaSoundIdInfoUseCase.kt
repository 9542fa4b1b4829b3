/*
 * Offers the installed beta Sound ID model, if there is one, as a Maybe.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.data.SoundIdModel

import io.reactivex.Maybe

interface GetBetaSoundIdInfoUseCase {
    fun getBetaInfo(): Maybe<SoundIdModel.Beta>
}
