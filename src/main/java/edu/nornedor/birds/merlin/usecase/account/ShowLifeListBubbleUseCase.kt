/*
 * Exposes one read-write flag saying whether the life list bubble was shown.
 */
package edu.nornedor.birds.merlin.usecase.account

interface ShowLifeListBubbleUseCase {
    var listListBubbleAlreadyDisplayed: Boolean
}
