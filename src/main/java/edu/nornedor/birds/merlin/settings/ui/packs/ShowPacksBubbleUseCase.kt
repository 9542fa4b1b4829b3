/*
 * Exposes a read-write flag recording whether the packs bubble was shown.
 */
package edu.nornedor.birds.merlin.settings.ui.packs

interface ShowPacksBubbleUseCase {

    var packsBubbleAlreadyDisplayed: Boolean
}
