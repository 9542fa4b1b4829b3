/*
 * Declares a read-only query for whether the highlight Botd setting is on.
 */
package edu.nornedor.birds.merlin.soundid.usecase.prefs

interface GetHighlightBotdPrefUseCase {

  fun isHighlightBotdEnabled(): Boolean
}
