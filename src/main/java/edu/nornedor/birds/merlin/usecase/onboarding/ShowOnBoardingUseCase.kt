/*
 * Declares a read-write flag telling whether app onboarding was already shown.
 */
package edu.nornedor.birds.merlin.usecase.onboarding

interface ShowOnBoardingUseCase {


  var appOnBoardingAlreadyDisplayed: Boolean

}
