package com.labs.merlinbirdid.app.savebird.location

import android.util.Pair

/** Selects the search query from a query/flag pair. */
internal object SearchQuerySelector : (Pair<String, Boolean>) -> String {
    /**
     * Drops the Boolean flag; only the query string moves downstream.
     */
    override fun invoke(result: Pair<String, Boolean>) = result.first
}
