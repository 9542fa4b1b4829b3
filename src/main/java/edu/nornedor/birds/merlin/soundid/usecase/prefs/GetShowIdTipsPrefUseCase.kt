/*
 * Declares a read-only query for whether ID tips should be shown.
 */
package edu.nornedor.birds.merlin.soundid.usecase.prefs

interface GetShowIdTipsPrefUseCase {

  fun isShowIdTipsEnabled(): Boolean
}
