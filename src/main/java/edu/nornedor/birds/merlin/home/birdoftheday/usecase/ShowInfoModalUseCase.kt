/*
 * Exposes a read-write flag recording whether the info modal was shown.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.usecase

interface ShowInfoModalUseCase {

    var infoModalAlreadyDisplayed: Boolean
}
