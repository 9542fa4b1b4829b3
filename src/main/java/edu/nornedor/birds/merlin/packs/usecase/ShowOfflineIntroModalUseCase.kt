/*
 * Declares a contract with one mutable flag that implementations read and set to track whether the
 * offline intro modal was shown.
 */
package edu.nornedor.birds.merlin.packs.usecase

interface ShowOfflineIntroModalUseCase {
    var introModalAlreadyDisplayed: Boolean
}
