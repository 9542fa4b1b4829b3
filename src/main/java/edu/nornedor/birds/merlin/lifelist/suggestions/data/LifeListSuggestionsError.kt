/*
 * Error raised when loading life-list suggestions fails, optionally wrapping the cause.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.data

class LifeListSuggestionsError(cause: Throwable? = null) : Throwable(cause)
