/*
 * Emits local sound ID model info once, as an RxJava Single.
 */
package edu.nornedor.birds.merlin.sound.soundid.usecase

import edu.nornedor.birds.merlin.sound.soundid.data.LocalSoundIdInfo

import io.reactivex.Single

interface GetLocalSoundIdInfoUseCase {
    fun getSoundIdInfo(): Single<LocalSoundIdInfo>
}
