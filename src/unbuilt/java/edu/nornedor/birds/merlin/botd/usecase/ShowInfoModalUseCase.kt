package edu.nornedor.birds.merlin.botd.usecase

/**
 * Use case for managing the global state of whether the Bird Of The Day information modal has
 * already been displayed.
 */
internal interface ShowInfoModalUseCase {

    /**
     * Whether the Bird Of The Day information modal has already been displayed.
     */
    var infoModalAlreadyDisplayed: Boolean

}
