/*
 * Produces the complete SQL text for one bird search query.
 */
package edu.nornedor.birds.merlin.explore.search.repository.sql

interface SearchBirdsSqlBuilder {

    fun createSql() : String

}
