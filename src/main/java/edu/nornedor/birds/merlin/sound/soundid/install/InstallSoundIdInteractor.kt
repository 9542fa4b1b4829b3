package edu.nornedor.birds.merlin.sound.soundid.install

import io.reactivex.Completable

interface InstallSoundIdInteractor {

    /**
     * Installs the SoundID Model from the given zip file.
     *
     * @return [Completable]
     */
    fun install(zipFilename: String): Completable


    /**
     * Removes the SoundID Model.
     *
     * @return [Completable]
     */
    fun uninstall(): Completable


    companion object {
        /* Intent for: Sound ID model installation finished */
        const val FINISH_SOUND_ID_MODEL_INSTALL_BROADCAST_INTENT = "com.labs.merlinbirdid.soundid.soundid_install_finish"
    }
}
