/*
 * Error signalling that suggestions cannot load because no location was given.
 */
package edu.nornedor.birds.merlin.lifelist.suggestions.data

class LifeListSuggestionsLocationRequiredError : Throwable()
