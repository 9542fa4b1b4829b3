package com.labs.merlinbirdid.app.savebird.location

/** Swallows a search query. */
internal object EmptySearchConsumer : (String) -> Unit {
    /**
     * Accepts any query and does nothing, so no search runs.
     */
    override fun invoke(query: String) {}
}
