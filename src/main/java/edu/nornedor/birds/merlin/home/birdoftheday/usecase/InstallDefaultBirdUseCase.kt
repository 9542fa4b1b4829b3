package edu.nornedor.birds.merlin.home.birdoftheday.usecase

import io.reactivex.Completable

/**
 * Unpacks the bundled default bird pack into the content root folder.
 */
interface InstallDefaultBirdUseCase {
  fun installDefaultBird(): Completable
}
