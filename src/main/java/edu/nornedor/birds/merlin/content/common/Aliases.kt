/*
 * String aliases that name the roles of identifiers and paths used across the content code.
 */
package edu.nornedor.birds.merlin.content.common

typealias TaxonomyVersion = String

typealias Locale = String

typealias SpeciesCode = String

typealias SpeciesHash = String

typealias RelativePath = String
