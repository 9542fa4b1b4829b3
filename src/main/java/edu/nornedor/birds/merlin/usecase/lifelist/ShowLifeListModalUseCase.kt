/*
 * A read-write flag recording whether the life-list modal has been shown.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

interface ShowLifeListModalUseCase {
    var lifeListModalAlreadyDisplayed: Boolean
}
