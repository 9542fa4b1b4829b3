package edu.nornedor.birds.merlin.botd.usecase

import io.reactivex.Completable

/**
 * A use case for installing Merlin's default bird pack content.
 */
internal fun interface InstallDefaultBirdUseCase {

    /**
     * The returned Completable completes once the default pack content is installed.
     */
    fun installDefaultBird(): Completable

}
