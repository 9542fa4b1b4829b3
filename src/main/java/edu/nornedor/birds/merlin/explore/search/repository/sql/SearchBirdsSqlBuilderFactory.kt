/*
 * Chooses the SQL builder for a search from the configured filter, passing config and context.
 */
package edu.nornedor.birds.merlin.explore.search.repository.sql

import android.content.Context

import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.settings.FilterBy

object SearchBirdsSqlBuilderFactory {

    fun getSqlBuilder(config: SearchConfig, context: Context): SearchBirdsSqlBuilder {
        // This when has no else branch, so each FilterBy value needs a case here.
        return when (config.settings.filter) {
            FilterBy.Likely -> SearchLikelyBirdsSqlBuilder(config, context)
            FilterBy.Packs -> SearchOfflineBirdsSqlBuilder(config, context)
        }
    }
}
