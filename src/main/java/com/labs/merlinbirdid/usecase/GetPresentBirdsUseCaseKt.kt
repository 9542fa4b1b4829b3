/*
 * Declares GUC as a short alias for the GetPresentBirdsUseCase interface.
 */
package com.labs.merlinbirdid.usecase

typealias GUC = GetPresentBirdsUseCase
